/*
 * Handles completion of a one-shot Firestore query for its SubscriptionManager: only when the task
 * succeeded and produced a snapshot is its document list passed to
 * SubscriptionManager.forwardRemoteList; failures and null results are dropped without logging.
 */
package app.progress;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public class ProfileLoadListener
        implements OnCompleteListener<QuerySnapshot> {

    public final SubscriptionManager owner;

    public ProfileLoadListener(SubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            SubscriptionManager.forwardRemoteList(owner, task.getResult().getDocuments());
        }
    }
}
