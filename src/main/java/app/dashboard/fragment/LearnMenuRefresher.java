/*
 * Posted by onResume. It refreshes the tabs only while the fragment is attached to a MainActivity
 * in learn mode; after detach, getContext fails the instanceof check and nothing runs.
 */
package app.dashboard.fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

public class LearnMenuRefresher implements Runnable {

    public final DashboardFragment fragment;

    public LearnMenuRefresher(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getContext() instanceof MainActivity &&
                ((MainActivity) fragment.getContext()).toolbarMode == R.id.dash_menu_learn) {
            DashboardFragment.refreshToolbarTabsOf(fragment);
        }
    }
}
