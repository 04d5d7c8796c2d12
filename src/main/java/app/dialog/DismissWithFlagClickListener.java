/*
 * Tap handler for a hints dialog. It dismisses the dialog, then asks the owning HintsDialog to
 * show its offer with the flag false, and returns false to TouchFeedbackListener.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.TouchFeedbackListener;

public class DismissWithFlagClickListener implements TouchFeedbackListener.OnTapListener {
    public final HintsDialog owner;
    public final Dialog dialog;

    public DismissWithFlagClickListener(HintsDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View view) {
        this.dialog.dismiss();
        owner.showOffer(false);
        return false;
    }
}
