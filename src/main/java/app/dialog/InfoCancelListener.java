/*
 * Cancel handler for InfoDialogs.showActionDialog. A cancelled dialog triggers the same onConfirm
 * callback as the OK tap, provided a holder and a callback have been set.
 */
package app.dialog;

import android.content.DialogInterface;

public class InfoCancelListener implements DialogInterface.OnCancelListener {
    public final InfoDialogs owner;

    public InfoCancelListener(InfoDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (InfoDialogs.getCallbackHolder(owner) != null && InfoDialogs.CallbackHolder.getCallback(InfoDialogs.getCallbackHolder(owner)) != null) {
            InfoDialogs.CallbackHolder.getCallback(InfoDialogs.getCallbackHolder(owner)).onConfirm();
        }
    }
}
