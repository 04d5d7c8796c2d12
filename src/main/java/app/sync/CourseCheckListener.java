/*
 * Runs after a Task<Void> finishes and then reads the user's v1/users/<uid>/is/cc node once. It
 * passes that snapshot to an AccountSettingsListener built around this object, whose fields hold
 * the context, the course id and the CourseSyncTask that the listener reads later.
 */
package app.sync;

import android.content.Context;

public class CourseCheckListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final int courseId;
    public final Context context;
    public final com.google.firebase.database.FirebaseDatabase database;
    public final com.google.firebase.auth.FirebaseUser user;
    public final CourseSyncTask owner;

    public CourseCheckListener(CourseSyncTask owner, com.google.firebase.database.FirebaseDatabase database, com.google.firebase.auth.FirebaseUser user, Context context, int courseId) {
        this.owner = owner;
        this.database = database;
        this.user = user;
        this.context = context;
        this.courseId = courseId;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // The task result is not inspected, so this read starts after both success and failure.
        com.google.firebase.database.DatabaseReference reference = database.getReference("v1").
                child("users").
                child(user.getUid()).
                child("is").
                child("cc");

        AccountSettingsListener valueListener = new AccountSettingsListener(this);
        reference.addListenerForSingleValueEvent(valueListener);
    }
}
