/*
 * Continues an upload after anonymous Firebase sign-in: on success the stored keys and items are
 * passed unchanged to SubscriptionManager.forwardUpload for the owner; on failure only a warning
 * with the exception is logged and nothing is forwarded.
 */
package app.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class SignInListener
        implements OnCompleteListener<com.google.firebase.auth.AuthResult> {

    public final SubscriptionManager owner;
    /**
     * Raw List and ArrayList types, held only to be forwarded.
     */
    public final List keys;
    public final ArrayList items;

    public SignInListener(SubscriptionManager owner,
                   List keys,
                   ArrayList items
    ) {
        this.owner = owner;
        this.keys = keys;
        this.items = items;
    }

    @Override
    public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("inAppBilling", "! signInAnonymously:success");
            SubscriptionManager.forwardUpload(owner, keys, items);
         } else {
            Log.w("inAppBilling", "! signInAnonymously:failure", task.getException());
        }
    }
}
