/*
 * Once a settings write task completes, logs the tag and the task's exception (null on success),
 * then starts one read of the user node's child with the largest ed value. The result goes to an
 * AllSettingsListener that holds this object as its parent.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DatabaseReference;

public class AllSettingsCompletion implements OnCompleteListener<Void> {
    public final String tag;
    public final Context context;
    public final DatabaseReference userRef;
    public final SyncManager owner;

    public AllSettingsCompletion(SyncManager owner, String tag, Context context, DatabaseReference userRef) {
        this.owner = owner;
        this.tag = tag;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("allSettingsnfvoe", tag + " " + task.getException() + " ");
        AllSettingsListener listener = new AllSettingsListener(this);
        // Runs whether the write succeeded or failed, so the read always follows the write.
        userRef.orderByChild("ed").limitToLast(1).addListenerForSingleValueEvent(listener);
    }
}
