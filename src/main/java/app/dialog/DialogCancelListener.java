/*
 * Reacts to a MessageDialog being cancelled: clears the dialog-priority flag in PreferenceStore,
 * then calls either the positive or the negative choice listener, depending on a flag fixed at
 * construction.
 */
package app.dialog;

import android.content.DialogInterface;

import app.util.PreferenceStore;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MessageDialog owner;
    /**
     * showQuestionDialog sets this from onlyOneButton, so a one-button dialog reports cancellation
     * as onPositive and a two-button dialog reports it as onNegative.
     */
    public final boolean positive;

    public DialogCancelListener(MessageDialog owner, boolean positive) {
        this.owner = owner;
        this.positive = positive;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PreferenceStore.setDialogPriorityState(owner.context, false);

        if (positive) {
            if (MessageDialog.getCallbacks(owner) != null && MessageDialog.Callbacks.getOkListener(MessageDialog.getCallbacks(owner)) != null) {
                MessageDialog.Callbacks.getOkListener(MessageDialog.getCallbacks(owner)).onPositive();
            }
        } else {
            if (MessageDialog.getCallbacks(owner) != null && MessageDialog.Callbacks.getCancelListener(MessageDialog.getCallbacks(owner)) != null) {
                MessageDialog.Callbacks.getCancelListener(MessageDialog.getCallbacks(owner)).onNegative();
            }
        }
    }
}
