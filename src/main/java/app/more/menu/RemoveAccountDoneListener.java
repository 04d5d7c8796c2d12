/*
 * Last step of account removal, run when the second info dialog is confirmed: on the host
 * MainActivity it signs the user out first, then shows the courses performance screen.
 */
package app.more.menu;

import com.norvotix.activities.MainActivity;

import app.dialog.InfoDialogs;

public class RemoveAccountDoneListener implements InfoDialogs.InfoCallback {
    public final RemoveAccountFirstListener firstListener;

    public RemoveAccountDoneListener(RemoveAccountFirstListener firstListener) {
        this.firstListener = firstListener;
    }

    /**
     * The fragment is reached through RemoveAccountFirstListener and its handler; a context that
     * is not a MainActivity makes the cast throw ClassCastException.
     */
    @Override
    public void onConfirm() {
        ((MainActivity) MoreMenuParentFragment.accessContext(firstListener.handler.fragment)).signOutForRemoval();
        ((MainActivity) MoreMenuParentFragment.accessContext(firstListener.handler.fragment)).showPerformanceFromCourses();
    }
}
