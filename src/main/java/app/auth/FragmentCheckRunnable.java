/*
 * Runnable that, unless the activity is finishing, decides whether the dashboard may show its
 * hints and subscribe popups. It first scans the visible fragments whose class is in the app's
 * package; any one that is neither DashboardFragment nor DashboardLearnFragment means the
 * dashboard is not in front. The popups then need the dashboard helper to exist with no open
 * dialog, and showInAppUpdate, showNpsIfDue and isPendingConsent all to return false. The && chain
 * short-circuits, so an update dialog skips the survey check, and a started survey skips the
 * consent check and the popups.
 */
package app.auth;

import com.norvotix.activities.MainActivity;

import app.dashboard.fragment.DashboardFragment;
import app.lessons.listeners.DashboardLearnFragment;

import java.util.List;

public class FragmentCheckRunnable implements Runnable {
    public final MainActivity activity;

    public FragmentCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            //check ui for dialogs and start if needed
            boolean isDashboard = true;
            List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (androidx.fragment.app.Fragment f : fragments) {
                if (f.isVisible() && f.getUserVisibleHint() && f.getClass().getName().contains(activity.getPackageName())) {
                    String fragmentName = f.getClass().getSimpleName();
                    if (!(fragmentName.equals(DashboardFragment.class.getSimpleName()) || fragmentName.equals(DashboardLearnFragment.class.getSimpleName()))) {
                        isDashboard = false;
                        break;
                    }
                }
            }
            //continue only if we are on dashboard tab
            if (MainActivity.getDashboardHelper(activity) != null &&
                    !MainActivity.getDashboardHelper(activity).hasOpenDialog() && isDashboard
                    && !activity.showInAppUpdate()
                    && !activity.showNpsIfDue()
                    && !MainActivity.isPendingConsent(activity)
                    && MainActivity.getDashboardHelper(activity) != null) {
                //still no dialog
                MainActivity.getDashboardHelper(activity).showHintsPopup(activity);
                MainActivity.getDashboardHelper(activity).showSubscribePopup(activity, activity.isSignedIn());
            }
        }
    }
}
