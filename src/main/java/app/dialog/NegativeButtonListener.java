/*
 * Handles a tap on a MessageDialog's right button: closes the dialog, then calls the negative
 * listener if the owner has one.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class NegativeButtonListener implements TouchFeedbackListener.OnTapListener {
    public final MessageDialog owner;

    public NegativeButtonListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View touchView) {
        new DialogShower().show(false, owner.dialog);

        // Callbacks stays null when setListeners was never called; then the tap only closes the
        // dialog.
        if (MessageDialog.getCallbacks(owner) != null && MessageDialog.Callbacks.getCancelListener(MessageDialog.getCallbacks(owner)) != null) {
            MessageDialog.Callbacks.getCancelListener(MessageDialog.getCallbacks(owner)).onNegative();
        }

        return false;
    }
}
