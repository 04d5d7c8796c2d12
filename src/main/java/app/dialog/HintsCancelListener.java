/*
 * Forwards a cancel of the offers dialog to closeHints, which resets the selected screen to 1 and
 * notifies the primary callback.
 */
package app.dialog;

import android.content.DialogInterface;

public class HintsCancelListener implements DialogInterface.OnCancelListener {

    public final HintsDialog hintsDialog;

    public HintsCancelListener(HintsDialog hintsDialog) {
        this.hintsDialog = hintsDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        hintsDialog.closeHints();
    }
}
