/*
 * Replays the current item's sound on a tap of the sound button, after calling
 * updateNoSoundVisibility. It does not check clickEnabled, so it also works while answers are
 * locked.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Sound button: plays the current letter again.
 */
public class ResetClickListener implements TouchFeedbackListener.OnTapListener {
    public final VowelConsonantFragment fragment;

    public ResetClickListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.updateNoSoundVisibility();
        // Past the last item only the no-sound check runs and nothing plays.
        if (fragment.index < VowelConsonantFragment.getItems(fragment).size()) {
            fragment.forwardToActivity(VowelConsonantFragment.getItems(fragment).get(fragment.index).getId(), false, 0);
        }
        return false;
    }
}
