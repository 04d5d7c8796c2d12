package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

/**
 * Undoes the portrait lock that MigrateDialog.show applies. On dismiss the activity returns to
 * SCREEN_ORIENTATION_USER, unless the context is null or the activity is finishing, in which case
 * the orientation is left alone.
 */
public class WebDialogDismissListener implements DialogInterface.OnDismissListener {

    public final MigrateDialog owner;

    public WebDialogDismissListener(MigrateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.context == null || ((Activity) owner.context).isFinishing()) {
            return;
        }

        ((Activity) owner.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
