/*
 * On each tap, refreshes the no-sound view's visibility and then forwards the fragment's word id
 * to the activity with true and 0. The normal sound listener makes the same call with false. The
 * tap always returns false.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Play slow sound Listener
 */
public class SlowSoundClickListener implements TouchFeedbackListener.OnTapListener {

    public final WriteFirstLetterFragment fragment;

    public SlowSoundClickListener(WriteFirstLetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.updateNoSoundVisibility();
        fragment.forwardToActivity(WriteFirstLetterFragment.getWordId(fragment), true, 0);

        return false;
    }
}
