/*
 * Handles taps on the submit button of ReportItemFragment. It validates the form with
 * checkInputFilled, hides the keyboard, reads both text fields and calls sendReport, passing the
 * row's getIndex value as the item id. It returns false on every path.
 */
package app.report;

import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * Handles submit button click logic:
 *  - validates user input
 *  - hides keyboard
 *  - sends report (text or resource based)
 */
public class SubmitClickListener implements TouchFeedbackListener.OnTapListener {

    public final ReportItemFragment fragment;

    public SubmitClickListener(ReportItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        boolean isResource = fragment.isResourceType(fragment.reportData.getId());

        // An invalid form returns here, before the keyboard is hidden, so the user can keep
        // typing.
        if (!fragment.checkInputFilled(isResource, fragment.variantEdit, fragment.commentEdit)) {
            return false;
        }

        // Hide keyboard before sending report
        AppUtils.hideKeyboardFromActivity(fragment.getActivity());

        // A missing field becomes a null argument, which sendReport sends as an empty string.
        String variant = (fragment.variantEdit != null) ? fragment.variantEdit.getText().toString() : null;
        String comment = (fragment.commentEdit != null) ? fragment.commentEdit.getText().toString() : null;

        fragment.sendReport(variant, comment, fragment.reportData.getIndex());

        return false;
    }
}
