/*
 * On cancel, marks the owning SubscriptionDialog as no longer showing, then reports through the
 * owner's choice callback if one is set.
 */
package app.dialog;

import android.content.DialogInterface;

public class CancelCallbackListener implements DialogInterface.OnCancelListener {

    private final SubscriptionDialog owner;

    CancelCallbackListener(SubscriptionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The flag is cleared before the callback, so code triggered by the callback already sees
        // the dialog as not showing.
        SubscriptionDialog.setShowing(owner, false);
        if (SubscriptionDialog.getCallbackHolder(owner) != null && SubscriptionDialog.CallbackHolder.getCallback(SubscriptionDialog.getCallbackHolder(owner)) != null) {
            SubscriptionDialog.CallbackHolder.getCallback(SubscriptionDialog.getCallbackHolder(owner)).onChoice();
        }
    }
}
