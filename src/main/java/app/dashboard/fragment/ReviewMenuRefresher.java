/*
 * Posted by onConfigurationChanged. It refreshes the tabs unless the activity's toolbar mode is
 * review, reading the mode through a direct cast of the fragment's stored context.
 */
package app.dashboard.fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

public class ReviewMenuRefresher implements Runnable {

    public final DashboardFragment fragment;

    public ReviewMenuRefresher(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (((MainActivity) DashboardFragment.contextOf(fragment)).toolbarMode != R.id.dash_menu_review)
            DashboardFragment.refreshToolbarTabsOf(fragment);
    }
}
