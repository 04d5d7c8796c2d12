/*
 * Tap handler for the restore submit button that passes the owner's order field to its restore
 * routine.
 */
package app.more.menu;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SubmitClickListener implements TouchFeedbackListener.OnTapListener {

    public final RestorePurchaseFragment owner;

    public SubmitClickListener(RestorePurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        RestorePurchaseFragment.accessRestoreClicked(owner, RestorePurchaseFragment.accessOrderEditText(owner));
        return false;
    }
}
