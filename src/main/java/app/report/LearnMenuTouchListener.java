/*
 * Tap handler that asks ReportListFragment to close its report list on every tap of the view it is
 * attached to. It returns false.
 */
package app.report;

import android.view.View;

import app.util.TouchFeedbackListener;

public class LearnMenuTouchListener implements TouchFeedbackListener.OnTapListener {
    private final ReportListFragment learnMenu;

    LearnMenuTouchListener(ReportListFragment learnMenu) {
        this.learnMenu = learnMenu;
    }

    @Override
    public boolean onTap(View view) {
        ReportListFragment.requestClose(learnMenu);
        return false;
    }
}
