package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows (true) or dismisses (false) a dialog. Nothing happens for a null dialog, one already in
 * that state, or one whose activity is finishing, since showing or dismissing then fails.
 */
public class DialogShower {

    public void show(boolean show, Dialog dialog) {
        // Showing a dialog already shown, or dismissing one already hidden, is skipped.
        if (dialog == null || show == dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // A dialog's context may wrap the activity; unwrapping reaches it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context chain with no activity in it still lets the call go through.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (show) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }
}
