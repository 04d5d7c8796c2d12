/*
 * Handles the three actions of the promo register dialog. Each action sets the first-open
 * timestamp to -1, which makes DialogManager.showPromoPopup's start > 0 test fail, so the promo
 * never shows again. Only the first action empties the manager's shared slot and promo reference.
 * The second action also opens the courses performance view when the context is a MainActivity.
 * All three return false.
 */
package app.dialog;

import android.content.Context;

import com.norvotix.activities.MainActivity;

import app.util.PreferenceStore;

/**
 * Handles the actions of the promo {@link RegisterDialog}.
 */
public class PromoDismissListener implements RegisterDialog.RegisterDialogCallback {

    public final DialogManager manager;
    public final Context context;

    public PromoDismissListener(DialogManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public boolean onFirstAction() {
        DialogManager.setBasicDialog(manager, null);
        DialogManager.setPromoDialog(manager, null);
        PreferenceStore.setFirstOpenAppTimestamp(context, -1);
        return false;
    }

    @Override
    public boolean onSecondAction() {
        PreferenceStore.setFirstOpenAppTimestamp(context, -1);

        if (context instanceof MainActivity) {
            ((MainActivity) context).showPerformanceFromCourses();
        }

        return false;
    }

    @Override
    public boolean onThirdAction() {
        PreferenceStore.setFirstOpenAppTimestamp(context, -1);
        return false;
    }
}
