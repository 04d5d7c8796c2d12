package app.progress;

import android.util.Log;

import d.i.e.j.e_2;
import d.i.e.j.h_2;
import d.i.e.j.u;

public class TaskResultListener implements e_2<u> {

    public final SubscriptionManager owner;

    public TaskResultListener(SubscriptionManager owner) {
        this.owner = owner;
    }

    /**
     * An error takes precedence over the result. The void callback is told of the failure, and the
     * method returns before any result is used.
     */
    @Override
    public void a(u result, h_2 exception) {
        if (exception != null) {
            Log.d("jelbvljbvlj", "task : " + exception.getMessage());
            if (SubscriptionManager.callbacksOf(owner) != null
                    && SubscriptionManager.CallbackHolder.getVoidCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                SubscriptionManager.CallbackHolder.getVoidCallback(SubscriptionManager.callbacksOf(owner)).onLoadFailed();
            }
            return;
        }
        // A null result with no error is dropped without any callback.
        if (result != null) {
            SubscriptionManager.forwardRemoteList(owner, result.a());
        }
    }
}
