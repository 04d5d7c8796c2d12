/*
 * On each tap, refreshes the no-sound view's visibility and then forwards the fragment's word id
 * to the activity with false and 0. The slow-sound listener makes the same call with true. The tap
 * always returns false.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * play normal sound listener
 */
public class SoundClickListener implements TouchFeedbackListener.OnTapListener {

    public final WriteFirstLetterFragment fragment;

    public SoundClickListener(WriteFirstLetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.updateNoSoundVisibility();
        fragment.forwardToActivity(WriteFirstLetterFragment.getWordId(fragment), false, 0);

        return false;
    }
}
