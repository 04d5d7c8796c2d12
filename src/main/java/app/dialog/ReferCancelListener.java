/*
 * When the referral count dialog is cancelled, runs the owner's callback if one was set. This is
 * the same callback the OK button triggers.
 */
package app.dialog;

import android.content.DialogInterface;

public class ReferCancelListener implements DialogInterface.OnCancelListener {

    private final ReferDialog2 owner;

    ReferCancelListener(ReferDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (ReferDialog2.getCallbacks(owner) != null && ReferDialog2.ReferHolder.getCallback(ReferDialog2.getCallbacks(owner)) != null) {
            ReferDialog2.ReferHolder.getCallback(ReferDialog2.getCallbacks(owner)).handle();
        }
    }
}
