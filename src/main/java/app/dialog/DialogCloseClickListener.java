/*
 * Tap handler for a close button: hands the dialog to DialogShower with false, then runs the
 * owner's confirm callback when both a holder and a callback are present.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.TouchFeedbackListener;

public class DialogCloseClickListener implements TouchFeedbackListener.OnTapListener {

    private final Dialog dialog;
    private final InfoDialogs owner;

    DialogCloseClickListener(InfoDialogs owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View view) {
        (new DialogShower()).show(false, dialog);

        // Runs after the DialogShower call. CallbackCancelListener fires the same confirm callback
        // on cancel.
        if (InfoDialogs.getCallbackHolder(owner) != null && InfoDialogs.getCallbackHolder(owner).callback != null) {
            InfoDialogs.getCallbackHolder(owner).callback.onConfirm();
        }
        return false;
    }
}
