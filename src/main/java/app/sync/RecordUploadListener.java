/*
 * Once the write it is attached to completes, this starts a single read of v1/users/uid/is/cc. The
 * result goes to RecordCallback, which reads this object's context.
 */
package app.sync;

import android.content.Context;

public class RecordUploadListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final UserDataSync owner;
    public final com.google.firebase.database.FirebaseDatabase database;
    public final com.google.firebase.auth.FirebaseUser user;
    public final Context context;

    public RecordUploadListener(UserDataSync owner, com.google.firebase.database.FirebaseDatabase database, com.google.firebase.auth.FirebaseUser user, Context context) {
        this.owner = owner;
        this.database = database;
        this.user = user;
        this.context = context;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // Runs whether the task succeeded or failed; the task's result is never inspected.
        this.database.getReference("v1").child("users").child(this.user.getUid()).child("is").child("cc").addListenerForSingleValueEvent(new RecordCallback(this));
    }
}
