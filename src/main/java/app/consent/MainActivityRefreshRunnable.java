/*
 * Hides the host MainActivity's bottom navigation when posted from onResume for a screen opened
 * from the main screen; it does nothing if detached.
 */
package app.consent;

import com.norvotix.activities.MainActivity;

public class MainActivityRefreshRunnable implements Runnable {

    //variables
    public final ConsentDialogFragment fragment;

    //constructor
    public MainActivityRefreshRunnable(ConsentDialogFragment fragment){
        this.fragment = fragment;
    }

    //methods
    @Override
    public void run() {
        if(fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).hideBottomNavigation();
        }
    }

}
