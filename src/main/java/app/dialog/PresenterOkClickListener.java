/*
 * OK tap handler for LevelUpDialog. It notifies the callback first and calls owner.dismiss only
 * afterwards, and it returns false to TouchFeedbackListener.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PresenterOkClickListener implements TouchFeedbackListener.OnTapListener {
    public final LevelUpDialog owner;

    public PresenterOkClickListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        if (owner.callbackHolder != null && owner.callbackHolder.callback != null) {
            owner.callbackHolder.callback.onConfirm();
        }
        owner.dismiss();
        return false;
    }
}
