/*
 * Click handler that closes the given dialog and then tells the owning HintsDialog to close its
 * hints, the same two steps ExitClickListener takes.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final HintsDialog owner;
    public final Dialog dialog;

    public DismissClickListener(HintsDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        owner.closeHints();
    }
}
