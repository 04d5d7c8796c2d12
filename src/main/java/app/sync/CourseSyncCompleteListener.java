/*
 * Chains a second database read after a Task<Void> completes. It fetches the user's is/cs entry
 * for one course once and hands the snapshot to a CourseStateSyncListener built around this
 * object, which carries the course id, database, user and owning sync task.
 */
package app.sync;

public class CourseSyncCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final int courseId;
    public final com.google.firebase.database.FirebaseDatabase database;
    public final com.google.firebase.auth.FirebaseUser user;
    public final CourseSyncTask owner;

    public CourseSyncCompleteListener(CourseSyncTask owner, int courseId, com.google.firebase.database.FirebaseDatabase database, com.google.firebase.auth.FirebaseUser user) {
        this.owner = owner;
        this.courseId = courseId;
        this.database = database;
        this.user = user;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {

        // Started without checking the task result, so it runs on success and on failure.
        CourseStateSyncListener courseStateSyncListener = new CourseStateSyncListener(this);
        database.getReference("v1").child("users").child(user.getUid()).child("is").child("cs").child(String.valueOf(courseId)).addListenerForSingleValueEvent(courseStateSyncListener);
    }

}
