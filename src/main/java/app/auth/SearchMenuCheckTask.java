/*
 * Marks the search item as checked in MainActivity's bottom navigation menu. The navigation must
 * be non-null when this runs, because the result is used directly.
 */
package app.auth;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

public class SearchMenuCheckTask implements Runnable {
    public final MainActivity activity;

    public SearchMenuCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.getBottomNavigation(activity).getMenu().findItem(R.id.dash_menu_search).setChecked(true);
    }
}
