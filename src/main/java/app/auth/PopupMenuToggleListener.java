/*
 * Toggles the dashboard popup menu on tap, and hides the popup layout first in both cases. If a
 * fragment tagged poump_menu_dashboard exists and popup_menu_container holds a fragment, that
 * fragment is removed and the activity's helper reference is set to null. Otherwise the bottom
 * navigation is hidden, and a new DashboardMenuFragment is stored on the activity and placed in
 * the container under that tag. Returns false.
 */
package app.auth;

import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.report.DashboardMenuFragment;
import app.util.TouchFeedbackListener;

public class PopupMenuToggleListener implements TouchFeedbackListener.OnTapListener {
    public final MainActivity activity;
    public final RelativeLayout popupLayout;

    public PopupMenuToggleListener(MainActivity activity, RelativeLayout popupLayout) {
        this.activity = activity;
        this.popupLayout = popupLayout;
    }

    @Override
    public boolean onTap(View v) {
        androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        popupLayout.setVisibility(View.INVISIBLE);

        androidx.fragment.app.Fragment menuFragment = supportFragmentManager.findFragmentById(R.id.popup_menu_container);
        if (supportFragmentManager.findFragmentByTag("poump_menu_dashboard") != null && menuFragment != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(menuFragment);
            fragmentTransaction.commit();
            MainActivity.setSupportHelper(activity, (DashboardMenuFragment) null);
        } else {
            activity.hideBottomNavigation();

            MainActivity.setSupportHelper(activity, new DashboardMenuFragment());
            androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            // This tag must match the lookup above exactly, spelling included; if it did not, the
            // remove branch would never run and every tap would replace the menu with a new one.
            fragmentTransaction.replace(R.id.popup_menu_container, MainActivity.getSupportHelper(activity), "poump_menu_dashboard");
            fragmentTransaction.commit();
        }
        return false;
    }
}
