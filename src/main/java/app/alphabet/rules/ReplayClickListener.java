/*
 * Replay tap that runs showNoSoundIfQuiet and then asks for ListenWriteFragment's current mediaId
 * at normal speed with no delay.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ReplayClickListener implements TouchFeedbackListener.OnTapListener {

    public final ListenWriteFragment owner;

    public ReplayClickListener(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        owner.showNoSoundIfQuiet();
        owner.notifyActivity(owner.mediaId, false, 0L);
        return false;
    }
}
