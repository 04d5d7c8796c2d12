/*
 * Removes the in-game menu once hide's 600 ms exit animations have ended. It gives up if the
 * fragment is detached or no fragment is registered under InGameMenuFragment.KEY_TAG. Otherwise it
 * removes whatever fragment occupies the popup menu container, allowing state loss so the delayed
 * commit does not throw after state is saved.
 */
package app.report;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;

public class DismissMenuRunnable implements Runnable {
    private final InGameMenuFragment fragment;

    DismissMenuRunnable(InGameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getFragmentManager() == null || fragment.getFragmentManager().findFragmentByTag(InGameMenuFragment.KEY_TAG) == null) {
            return;
        }
        Fragment frg = fragment.getFragmentManager().findFragmentById(R.id.popup_menu_container);
        if (frg != null) {
            FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.remove(frg);
            trans.commitAllowingStateLoss();
        }
    }
}
