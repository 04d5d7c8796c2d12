/*
 * Links a finished Firebase anonymous sign-in to the purchase flow. On success, the SKU details
 * pass with the user id to BillingManager.queuePurchase.
 */
package app.util;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * After the anonymous sign-in that a purchase needs, starts the purchase with the new user id.
 */
public class AnonymousSignInListener implements OnCompleteListener<AuthResult> {
    public final BillingManager billing;
    public final FirebaseAuth auth;
    public final SkuDetails details;

    public AnonymousSignInListener(BillingManager billing, FirebaseAuth auth, SkuDetails details) {
        this.billing = billing;
        this.auth = auth;
        this.details = details;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // The uid is read after completion, so it belongs to the newly signed-in anonymous
            // user.
            billing.queuePurchase(auth.getUid(), details);
        } else {
            // On failure no purchase is queued. Only a warning is logged.
            Log.w("inAppBilling", "signInAnonymously:failure", task.getException());
        }
    }
}
