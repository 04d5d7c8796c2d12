/*
 * Runnable that attaches a new BottomNavigationBehavior to the main activity's bottom navigation
 * view through its CoordinatorLayout layout params.
 */
package app.auth;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norvotix.activities.MainActivity;
import com.norvotix.widgets.BottomNavigationBehavior;

public class BottomNavSetupRunnable implements Runnable {
    public final MainActivity activity;

    public BottomNavSetupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set scroll behavior to bottom navigation
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) MainActivity.getBottomNavigation(activity).getLayoutParams();
        // The cast above requires the view's parent to be a CoordinatorLayout; any other parent
        // makes it throw ClassCastException.
        layoutParams.setBehavior(new BottomNavigationBehavior());
    }
}
