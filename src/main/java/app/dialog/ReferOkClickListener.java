/*
 * OK-button handler for the referral dialog: resets the stored referred count, runs the owner's
 * callback, and hands the dialog to DialogShower with false.
 */
package app.dialog;

import android.view.View;

import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class ReferOkClickListener implements TouchFeedbackListener.OnTapListener {

    private final ReferDialog2 owner;

    public ReferOkClickListener(ReferDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        // The reset comes before the callback and the DialogShower call. Cancelling through
        // ReferCancelListener leaves the count alone.
        PreferenceStore.resetReferredCount(ReferDialog2.getContext(owner));

        if (ReferDialog2.getCallbacks(owner) != null && ReferDialog2.ReferHolder.getCallback(ReferDialog2.getCallbacks(owner)) != null) {
            ReferDialog2.ReferHolder.getCallback(ReferDialog2.getCallbacks(owner)).handle();
        }
        (new DialogShower()).show(false, ReferDialog2.getDialog(owner));

        return false;
    }
}
