package app.dialog;

import android.content.DialogInterface;

public class PresenterCancelListener implements DialogInterface.OnCancelListener {
    public final LevelUpDialog owner;

    public PresenterCancelListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling runs the same action as OK, when one is set.
        if (LevelUpDialog.getCallbackHolder(owner) != null && LevelUpDialog.LevelUpCallbackHolder.getCallback(LevelUpDialog.getCallbackHolder(owner)) != null) {
            LevelUpDialog.LevelUpCallbackHolder.getCallback(LevelUpDialog.getCallbackHolder(owner)).execute();
        }
    }
}
