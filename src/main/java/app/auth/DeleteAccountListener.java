package app.auth;

import com.norvotix.R;

import org.greenrobot.eventbus.EventBus;

import app.dialog.InfoDialogs;
import app.events.Counter;

/**
 * Runs when the deletion task completes: on success it signs out, hides the progress, posts
 * counter event 8 and shows the deleted dialog; on failure it only hides the progress.
 */
public class DeleteAccountListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final DeleteUserListener parent;

    public DeleteAccountListener(DeleteUserListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (!task.isSuccessful()) {
            parent.owner.hideProgress();
            return;
        }
        parent.owner.signOutUser();
        parent.owner.hideProgress();

        // Show account deleted message
        EventBus.getDefault().post(new Counter(8));
        InfoDialogs infoDialog = new InfoDialogs();
        infoDialog.showInfoDialog(parent.owner, parent.owner.getString(R.string.remove_account_confirm_dialog_title),
                parent.owner.getString(R.string.remove_account_confirm_dialog_message));
    }
}
