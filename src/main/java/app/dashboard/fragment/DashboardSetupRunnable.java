/*
 * Delayed step posted by reloadAll. It first refreshes the tab ids, which may rebuild the pager or
 * the tab strip, and then builds another ModernDashTabs from the current pager and ids.
 */
package app.dashboard.fragment;

import com.norvotix.activities.MainActivity;

import app.levels.tabs.ModernDashTabs;

public class DashboardSetupRunnable implements Runnable {

    public final DashboardFragment fragment;

    public DashboardSetupRunnable(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DashboardFragment.refreshToolbarTabsOf(fragment);
        new ModernDashTabs((MainActivity) DashboardFragment.contextOf(fragment), DashboardFragment.toolbarOf(fragment), DashboardFragment.tabIdsOf(fragment));
    }
}
