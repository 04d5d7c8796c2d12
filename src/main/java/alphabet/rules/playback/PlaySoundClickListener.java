/*
 * On each tap, posts an IntHolder of 1 on the default EventBus, which a subscriber uses to check
 * the volume, then replays the page's letter through its activity's showScorePopup.
 */
package alphabet.rules.playback;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.util.IntHolder;
import app.util.TouchFeedbackListener;

/**
 * The page's sound button: warns of a low volume (event 1) and plays the letter again.
 */
public class PlaySoundClickListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetLearnFragment fragment;

    public PlaySoundClickListener(AlphabetLearnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // Posted before playing and even when there is no letter, so the volume check runs on
        // every tap.
        EventBus.getDefault().post(new IntHolder(1));
        if (AlphabetLearnFragment.getLetterObject(fragment) != null)
            AlphabetLearnFragment.getAlphabetActivity(fragment).showScorePopup(AlphabetLearnFragment.getLetterObject(fragment).getId(), false, 0L);
        return false;
    }
}
