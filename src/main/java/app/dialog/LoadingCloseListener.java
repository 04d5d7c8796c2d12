/*
 * Close-button handler for the loading dialog: it passes the dialog to DialogShower with false,
 * then calls the registered onConfirm if any, and returns false from the tap.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class LoadingCloseListener implements TouchFeedbackListener.OnTapListener {

    public final LoadingDialog loadingDialog;

    public LoadingCloseListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public boolean onTap(View v) {
        new DialogShower().show(false, loadingDialog.dialog);
        if (loadingDialog.callbackHolder != null
                && loadingDialog.callbackHolder.callback != null) {
            loadingDialog.callbackHolder.callback.onConfirm();
        }
        return false;
    }
}
