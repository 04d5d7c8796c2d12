package app.report;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Handles back navigation from ReportItemFragment
 * to return to the ReportListFragment.
 */
public class BackClickListener implements TouchFeedbackListener.OnTapListener {

    public final ReportItemFragment fragment;

    public BackClickListener(ReportItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // Returns to the list in both cases, whether or not a report was sent.
        fragment.showReportFragment();
        return false;
    }
}
