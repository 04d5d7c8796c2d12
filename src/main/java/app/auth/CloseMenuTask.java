/*
 * Runnable that hides MainActivity's bottom navigation when it runs; it holds no other state.
 */
package app.auth;

import com.norvotix.activities.MainActivity;

public class CloseMenuTask implements Runnable {
    public final MainActivity activity;

    public CloseMenuTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideBottomNavigation();
    }
}
