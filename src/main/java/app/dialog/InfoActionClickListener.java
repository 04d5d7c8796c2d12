/*
 * Tap handler for the OK button of InfoDialogs.showActionDialog. It passes the dialog to
 * DialogShower with false, then calls onConfirm on the InfoCallback stored in the owner's holder
 * if both the holder and the callback exist.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.TouchFeedbackListener;

public class InfoActionClickListener implements TouchFeedbackListener.OnTapListener {
    public final InfoDialogs owner;
    public final Dialog dialog;

    public InfoActionClickListener(InfoDialogs owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View view) {
        new DialogShower().show(false, dialog);
        if (InfoDialogs.getCallbackHolder(owner) != null && InfoDialogs.CallbackHolder.getCallback(InfoDialogs.getCallbackHolder(owner)) != null) {
            InfoDialogs.CallbackHolder.getCallback(InfoDialogs.getCallbackHolder(owner)).onConfirm();
        }
        return false;
    }
}
