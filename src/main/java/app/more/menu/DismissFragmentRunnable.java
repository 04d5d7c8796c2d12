package app.more.menu;

import androidx.fragment.app.FragmentTransaction;

/**
 * Removes the share options fragment once the exit animation has completed.
 */
public class DismissFragmentRunnable implements Runnable {

    public final ShareOptionsFragment shareOptions;

    /**
     * Stores a reference so the runnable can detach the correct fragment later.
     */
    public DismissFragmentRunnable(ShareOptionsFragment fragment) {
        shareOptions = fragment;
    }

    @Override
    public void run() {
        // The delayed run may come after the fragment has detached; then nothing is removed.
        if (shareOptions.getActivity() != null) {
            FragmentTransaction transaction;
            transaction = shareOptions.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(shareOptions);
            transaction.commit();
        }
    }
}
