package alphabet.rules.playback;

import android.os.Bundle;

/**
 * Plays the letter once, shortly after the page's view is created, if the page is already the
 * visible one; not on a restore, whose saved state carries the played flag instead.
 */
public class DeferredPlayTask implements Runnable {
    public final AlphabetLearnFragment fragment;
    public final Bundle savedState;

    public DeferredPlayTask(AlphabetLearnFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        // Every condition is checked again when the task runs, since the page may have changed
        // during the delay.
        if (AlphabetLearnFragment.isMenuVisible(fragment) && !AlphabetLearnFragment.isWordPronounced(fragment) && savedState == null
                && AlphabetLearnFragment.getLetterObject(fragment) != null && AlphabetLearnFragment.getAlphabetActivity(fragment) != null) {
            // The flag is set before playing, so a second task finds it set and plays nothing.
            AlphabetLearnFragment.setWordPronounced(fragment, true);
            AlphabetLearnFragment.getAlphabetActivity(fragment).showScorePopup(AlphabetLearnFragment.getLetterObject(fragment).getId(), false, 0L);
        }
    }
}
