/*
 * Runnable that auto-plays owner.wordData at most once: only when correct words exist, nothing has
 * auto-played yet and the saved Bundle is null, so a restored fragment stays silent; it sets the
 * flag before playing so later runs skip.
 */
package alphabet.rules.playback;

import android.os.Bundle;

public class DelayedAutoPlayTask implements Runnable {
    public final RulesExamplesFragment owner;
    public final Bundle savedState;

    public DelayedAutoPlayTask(RulesExamplesFragment f, Bundle state){
        owner = f;
        savedState = state;
    }
    @Override
    public void run() {
        if (owner.hasCorrectWords() && !owner.hasAutoPlayed() && savedState == null) {
            owner.setAutoPlayed(true);
            owner.soundPlayer.play(owner.wordData, false, 1000L);
        }
    }
}
