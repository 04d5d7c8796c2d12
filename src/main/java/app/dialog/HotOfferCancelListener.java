/*
 * When the hot offer dialog is cancelled, runs the owner's callback if one is set and then cancels
 * its countdown timer. This is the close-tap path without the DialogShower call.
 */
package app.dialog;

import android.content.DialogInterface;

public class HotOfferCancelListener implements DialogInterface.OnCancelListener {

    private final HotOfferDialog owner;

    HotOfferCancelListener(HotOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (HotOfferDialog.getCallbacks(owner) != null && HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)) != null) {
            HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)).handle();
        }
        // The timer stays null until bindPrices creates it.
        if (HotOfferDialog.getTimer(owner) != null) HotOfferDialog.getTimer(owner).cancelTimer();
    }
}
