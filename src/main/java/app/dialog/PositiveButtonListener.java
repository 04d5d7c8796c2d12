/*
 * Handles a tap on a MessageDialog's left button: closes the dialog first, then calls onPositive
 * on the ok listener when one is set.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PositiveButtonListener implements TouchFeedbackListener.OnTapListener {
    public final MessageDialog owner;

    public PositiveButtonListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View touchView) {
        new DialogShower().show(false, owner.dialog);

        if (MessageDialog.getCallbacks(owner) != null && MessageDialog.Callbacks.getOkListener(MessageDialog.getCallbacks(owner)) != null) {
            MessageDialog.Callbacks.getOkListener(MessageDialog.getCallbacks(owner)).onPositive();
        }

        // Returns false to TouchFeedbackListener in every case.
        return false;
    }
}
