/*
 * Tapping the dashboard's popup container starts closing it. The 600 ms delay matches the exit
 * animations, so the fragment is removed only after they end.
 */
package app.report;

import android.view.View;

public class DashboardBackgroundClickListener implements View.OnClickListener {
    private final DashboardMenuFragment dashboard;

    DashboardBackgroundClickListener(DashboardMenuFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.dismissAfter(600);
    }
}
