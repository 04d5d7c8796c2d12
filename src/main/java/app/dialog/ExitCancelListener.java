/*
 * When the hints dialog is cancelled, for example by the back key or a touch outside it, the
 * owning HintsDialog closes its hints.
 */
package app.dialog;

import android.content.DialogInterface;

public class ExitCancelListener implements DialogInterface.OnCancelListener {
    public final HintsDialog owner;

    public ExitCancelListener(HintsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.closeHints();
    }
}
