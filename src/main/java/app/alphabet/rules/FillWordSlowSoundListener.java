/*
 * Slow-sound tap: calls showNoSoundIfQuiet, then notifyActivity for the current mediaId with true
 * and 0. The true argument is the only difference from the normal sound button.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class FillWordSlowSoundListener implements TouchFeedbackListener.OnTapListener {
    public final FillWordFragment fragment;

    public FillWordSlowSoundListener(FillWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        fragment.showNoSoundIfQuiet();
        fragment.notifyActivity(fragment.mediaId, true, 0);
        return false;
    }
}
