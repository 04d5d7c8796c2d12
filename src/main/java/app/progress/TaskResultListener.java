/*
 * Snapshot listener for a Firestore query that may fire repeatedly: the documents of each snapshot
 * that arrives without an error go to SubscriptionManager.forwardRemoteList, while an error is
 * logged and signalled through the owner's void callback via onDone.
 */
package app.progress;

import android.util.Log;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public class TaskResultListener implements EventListener<QuerySnapshot> {

    public final SubscriptionManager owner;

    public TaskResultListener(SubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(QuerySnapshot result, FirebaseFirestoreException exception) {
        if (exception != null) {
            Log.d("jelbvljbvlj", "task : " + exception.getMessage());
            if (SubscriptionManager.callbacksOf(owner) != null
                    && SubscriptionManager.CallbackHolder.getVoidCallback(SubscriptionManager.callbacksOf(owner)) != null) {
                SubscriptionManager.CallbackHolder.getVoidCallback(SubscriptionManager.callbacksOf(owner)).onDone();
            }
            // Returns so that nothing is forwarded after an error.
            return;
        }
        // A null snapshot without an error is ignored.
        if (result != null) {
            SubscriptionManager.forwardRemoteList(owner, result.getDocuments());
        }
    }
}
