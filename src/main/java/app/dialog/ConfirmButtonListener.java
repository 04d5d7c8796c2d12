package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Confirm button of a ReferDialog. It calls refresh on the stored callback if there is one, then
 * hides the dialog.
 */
public class ConfirmButtonListener implements TouchFeedbackListener.OnTapListener {
    public final ReferDialog owner;

    public ConfirmButtonListener(ReferDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View touchView) {
        if (ReferDialog.getListeners(owner) != null && ReferDialog.ReferListenerHolder.getCallback(ReferDialog.getListeners(owner)) != null) {
            ReferDialog.ReferListenerHolder.getCallback(ReferDialog.getListeners(owner)).refresh();
        }
        new DialogShower().show(false, ReferDialog.getDialog(owner));
        return false;
    }
}
