/*
 * Handles a tap on a ReferDialog's confirm button: runs the owner's callback when one is set, then
 * closes the dialog.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ConfirmButtonListener implements TouchFeedbackListener.OnTapListener {
    public final ReferDialog owner;

    public ConfirmButtonListener(ReferDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View touchView) {
        // Either listeners or callback may be null; both cases skip the callback but still close
        // the dialog.
        if (owner.listeners != null && owner.listeners.callback != null) {
            owner.listeners.callback.execute();
        }
        new DialogShower().show(false, owner.dialog);
        return false;
    }
}
