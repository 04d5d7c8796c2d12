/*
 * When the LevelUpDialog is cancelled, the owner's callback gets onConfirm just as on an OK tap,
 * provided a holder and a callback are set.
 */
package app.dialog;

import android.content.DialogInterface;

public class PresenterCancelListener implements DialogInterface.OnCancelListener {
    public final LevelUpDialog owner;

    public PresenterCancelListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.callbackHolder != null && owner.callbackHolder.callback != null) {
            owner.callbackHolder.callback.onConfirm();
        }
    }
}
