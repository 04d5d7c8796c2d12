/*
 * Confirming the thank-you dialog clears dialogOpened, so it is not shown again after recreation,
 * then returns to the report list.
 */
package app.report;

import app.dialog.ImageDialogs;

public class ThankYouDialogListener implements ImageDialogs.ImageCallback {
    public final ReportItemFragment fragment;

    public ThankYouDialogListener(ReportItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.dialogOpened = false;
        fragment.showReportFragment();
    }
}
