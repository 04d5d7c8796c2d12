package app.progress;

import android.util.Log;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for anonymous sign-in, then starts the upload with the keys and items captured at
 * construction.
 */
public class SignInListener
        implements e_2<d.i.e.c.e_2> {

    public final SubscriptionManager owner;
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
    public void a(k_2<d.i.e.c.e_2> task) {
        // On failure the upload is not attempted and nothing is retried. The failure is only
        // logged.
        if (task.e()) {
            Log.d("inAppBilling", "! signInAnonymously:success");
            SubscriptionManager.forwardUpload(owner, keys, items);
         } else {
            Log.w("inAppBilling", "! signInAnonymously:failure", task.a());
        }
    }
}
