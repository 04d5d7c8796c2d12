/*
 * Runs a ReferDialog's callback when that dialog is cancelled, the same callback its confirm
 * button runs, and skips it if no listener or callback is set.
 */
package app.dialog;

import android.content.DialogInterface;

public class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    public final ReferDialog owner;

    public ConfirmCancelListener(ReferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.listeners != null && owner.listeners.callback != null) {
            owner.listeners.callback.execute();
        }
    }
}
