/*
 * Last step of closing the dashboard popup. DashboardMenuFragment.dismissAfter posts it with a
 * delay. It announces the close on the event bus, then removes the fragment shown in the popup
 * menu container.
 */
package app.report;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class DashboardDismissRunnable implements Runnable {
    private final DashboardMenuFragment dashboard;
    private final FragmentManager fragmentManager;

    DashboardDismissRunnable(DashboardMenuFragment dashboard, FragmentManager fragmentManager) {
        this.dashboard = dashboard;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void run() {
        // Posted before the check below, so listeners get event code 7 even when there is no
        // fragment left to remove.
        EventBus.getDefault().post(new MainActivityEventBus(7));
        Fragment frg = fragmentManager.findFragmentById(R.id.popup_menu_container);
        // Removal happens only while a fragment tagged with DashboardMenuFragment.KEY_TAG is still
        // registered and the container holds a fragment.
        if (fragmentManager.findFragmentByTag(DashboardMenuFragment.KEY_TAG) != null && frg != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(frg);
            // commitAllowingStateLoss lets this delayed removal run after the activity has saved
            // its state, where a plain commit would throw.
            trans.commitAllowingStateLoss();
        }
    }
}
