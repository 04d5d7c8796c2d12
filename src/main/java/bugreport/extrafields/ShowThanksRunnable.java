package bugreport.extrafields;

import sdk.bug.reporting.settings.BugReportSettings;
import sdk.bug.reporting.ui.DialogProvider;

import b.m.a.e_2;

/**
 * Runs after submission: either shows the thanks dialog or closes the activity.
 */
public class ShowThanksRunnable implements Runnable {
    public final ExtraFieldsFragment fragment;

    public ShowThanksRunnable(ExtraFieldsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {

        if (BugReportSettings.getInstance().isThanksDialogEnabled()) {
            final e_2 thanksDialog = DialogProvider.createThanksDialog();


            // With no fragment manager the dialog is skipped and the activity is not finished
            // either.
            if (fragment.getFragmentManager() != null) {
                thanksDialog.a(fragment.getFragmentManager(), "Instabug-Thanks-Fragment");
            }
        } else {
            fragment.finishActivity();
        }

    }

}
