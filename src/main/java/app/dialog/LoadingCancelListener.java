/*
 * Treats cancelling the loading dialog, for example with back, the same as its close button: it
 * calls the registered onConfirm if a callback is set.
 */
package app.dialog;

import android.content.DialogInterface;

public class LoadingCancelListener implements DialogInterface.OnCancelListener {

    public final LoadingDialog loadingDialog;

    public LoadingCancelListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        if (loadingDialog.callbackHolder != null
                && loadingDialog.callbackHolder.callback != null) {
            loadingDialog.callbackHolder.callback.onConfirm();
        }
    }
}
