/*
 * Asks MainActivity to refresh its main screen, reaching it through the owner adapter's activity.
 */
package app.levels;

import com.norvotix.activities.MainActivity;

public class RefreshMainRunnable implements Runnable {
    public final CoursesAdapter owner;

    public RefreshMainRunnable(CoursesAdapter owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        // Skips the refresh when the adapter has no activity at run time.
        if(CoursesAdapter.getActivity(owner) != null) {
            ((MainActivity) CoursesAdapter.getActivity(owner)).refreshMain();
        }
    }
}
