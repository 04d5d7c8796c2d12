/*
 * Opens a confirmation dialog for signing out from ProfileFragment. The dialog is built with the
 * fragment's context and four string resources, and SignOutDialogListener is attached to handle
 * the answer.
 */
package app.performance.ui;

import android.view.View;

import com.norvotix.R;

import app.util.TouchFeedbackListener;
import app.dialog.MessageDialog;

/**
 * TouchFeedbackListener.OnTapListener for the sign out button in ProfileFragment.
 * Shows a confirmation dialog before signing out.
 */
public class SignOutClickListener implements TouchFeedbackListener.OnTapListener {
    public final ProfileFragment fragment;

    public SignOutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        // The fragment must be attached, because getResources throws IllegalStateException
        // otherwise.
        MessageDialog messageDialog = new MessageDialog(fragment.getContext());
        messageDialog.showDialog(
                fragment.getResources().getString(R.string.sign_out_dialog_title),
                fragment.getResources().getString(R.string.sign_out_dialog_message),
                fragment.getResources().getString(R.string.sign_out_dialog_button_yes),
                fragment.getResources().getString(R.string.sign_out_dialog_button_no), false);
        messageDialog.setListeners(new SignOutDialogListener(this));
        return false;
    }
}
