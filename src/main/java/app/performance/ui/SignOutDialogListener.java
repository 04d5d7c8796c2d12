/*
 * Answers the sign-out confirmation. Yes signs the user out through the host AuthActivity when the
 * fragment is attached, no does nothing, and both return false.
 */
package app.performance.ui;

import app.auth.AuthActivity;
import app.dialog.MessageDialog;

/**
 * MessageDialog.ChoiceListener for the sign out confirmation dialog in ProfileFragment.
 */
public class SignOutDialogListener implements MessageDialog.ChoiceListener {
    /**
     * Holds the click listener, not a fragment; its own fragment field reaches ProfileFragment.
     */
    public final SignOutClickListener fragment;

    public SignOutDialogListener(SignOutClickListener holderFragment) {
        fragment = holderFragment;
    }

    @Override
    public boolean onPositive() {
        if (fragment.fragment.getActivity() != null)
            ((AuthActivity) fragment.fragment.getActivity()).signOutUser();
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
