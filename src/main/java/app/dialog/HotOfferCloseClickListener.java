/*
 * Close-button handler for the hot offer dialog. It notifies the owner's callback, stops the
 * countdown timer when one exists, then hands the dialog to DialogShower with false.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class HotOfferCloseClickListener implements TouchFeedbackListener.OnTapListener {

    private final HotOfferDialog owner;

    HotOfferCloseClickListener(HotOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        if (HotOfferDialog.getCallbacks(owner) != null && HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)) != null) {
            HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)).handle();
        }
        // The timer is null if prices were never bound, hence the check.
        if (HotOfferDialog.getTimer(owner) != null) HotOfferDialog.getTimer(owner).cancelTimer();

        (new DialogShower()).show(false, HotOfferDialog.getDialog(owner));
        return false;
    }
}
