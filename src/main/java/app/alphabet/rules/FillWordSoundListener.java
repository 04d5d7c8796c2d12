/*
 * Sound tap: calls showNoSoundIfQuiet, then notifyActivity for the current mediaId with false and
 * 0, the same call onViewCreated makes after shuffling.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class FillWordSoundListener implements TouchFeedbackListener.OnTapListener {
    public final FillWordFragment fragment;

    public FillWordSoundListener(FillWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        fragment.showNoSoundIfQuiet();
        fragment.notifyActivity(fragment.mediaId, false, 0);
        return false;
    }
}
