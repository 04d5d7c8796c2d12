/*
 * Tap handler for a subscription dialog button. It clears the owner's showing flag, passes the
 * dialog to DialogShower with false, may open a login prompt, and finally reports through the
 * owner's choice callback.
 */
package app.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class LoggedInCheckClickListener implements TouchFeedbackListener.OnTapListener {

    private final SubscriptionDialog owner;
    private final Dialog dialog;
    private final int type;

    LoggedInCheckClickListener(SubscriptionDialog owner, Dialog dialog, int type) {
        this.owner = owner;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public boolean onTap(View view) {
        SubscriptionDialog.setShowing(owner, false);
        (new DialogShower()).show(false, dialog);
        Log.d("rlekverre", "onCancel");
        // The login prompt opens only when AppUtils.isHostActivityReady returns false for the
        // owner's context and the type is not 2. Otherwise the tap goes straight on to the
        // callback.
        if (!AppUtils.isHostActivityReady(SubscriptionDialog.getContext(owner))) {
            Log.d("rlekverre", "isLogged");
            // Type 2 is the flowers subscription
            if (type != 2) {
                Log.d("rlekverre", "!TYPE_SUBSCRIBE_FLOWERS");
                SubscriptionDialog.initLoginPrompt(owner, SubscriptionDialog.getContext(owner));
            }
        }
        // The choice callback runs whether or not the login prompt opened.
        if (SubscriptionDialog.getCallbackHolder(owner) != null && SubscriptionDialog.CallbackHolder.getCallback(SubscriptionDialog.getCallbackHolder(owner)) != null) {
            SubscriptionDialog.CallbackHolder.getCallback(SubscriptionDialog.getCallbackHolder(owner)).onChoice();
        }
        return false;
    }
}
