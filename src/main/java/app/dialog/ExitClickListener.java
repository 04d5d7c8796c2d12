/*
 * Click handler that dismisses the given dialog and then calls closeHints on the owning
 * HintsDialog, matching DismissClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final HintsDialog owner;
    public final Dialog dialog;

    public ExitClickListener(HintsDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        owner.closeHints();
    }
}
