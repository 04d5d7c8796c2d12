/*
 * Handles taps on report list rows. It logs the position and the item id, then hands the tapped
 * item to ReportListFragment.openReportItem together with the fragment this listener was built
 * for.
 */
package app.report;

import android.util.Log;

import app.model2.ListItem;

import ui.adapter.ReportAdapter;

/**
 * Recyclerview OnClick Listener
 */
public class LearnMenuItemListener implements ReportAdapter.ReportItemListener {
    private final ReportListFragment learnMenu;

    LearnMenuItemListener(ReportListFragment learnMenu) {
        this.learnMenu = learnMenu;
    }

    @Override
    public void onItemClick(int position, ListItem item) {
        Log.d("kvenvrnoevr", "clicked position: " + position + " id: " + item.getId());
        ReportListFragment.openReportItem(learnMenu, item);
    }
}
