/*
 * Slow replay tap that runs showNoSoundIfQuiet and then asks for ListenWriteFragment's mediaId
 * with the slow flag set and no delay.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ReplaySlowClickListener implements TouchFeedbackListener.OnTapListener {

    public final ListenWriteFragment owner;

    public ReplaySlowClickListener(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        owner.showNoSoundIfQuiet();
        owner.notifyActivity(owner.mediaId, true, 0L);
        return false;
    }
}
