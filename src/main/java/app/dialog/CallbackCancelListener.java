/*
 * Forwards a cancelled dialog to the owner's confirm callback, so backing out is reported the same
 * way as the close tap in DialogCloseClickListener. Nothing runs if the holder or its callback is
 * null.
 */
package app.dialog;

import android.content.DialogInterface;

public class CallbackCancelListener implements DialogInterface.OnCancelListener {
    private final InfoDialogs owner;

    CallbackCancelListener(InfoDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (InfoDialogs.getCallbackHolder(owner) != null && InfoDialogs.getCallbackHolder(owner).callback != null) {
            InfoDialogs.getCallbackHolder(owner).callback.onConfirm();
        }
    }
}
