/*
 * Closes the hot offer when its countdown reaches the end time set in bindPrices; dismiss also
 * cancels the timer.
 */
package app.dialog;

import app.util.HotOfferTimer;

public class HotOfferTimerListener implements HotOfferTimer.OnFinishListener {

    private final HotOfferDialog owner;

    HotOfferTimerListener(HotOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        // On Time Finish, we close dialog
        owner.dismiss();
    }
}
