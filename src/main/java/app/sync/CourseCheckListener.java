package app.sync;

import android.content.Context;

/**
 * Runs when the preceding write finishes, whatever its outcome, and reads the user's "is"/"cc"
 * node.
 */
public class CourseCheckListener implements d.i.a.d.n.e_2<Void> {

    public final int courseId;
    public final Context context;
    public final d.i.e.e.l_2 database;
    public final d.i.e.c.u user;
    public final CourseSyncTask owner;

    public CourseCheckListener(CourseSyncTask owner, d.i.e.e.l_2 database, d.i.e.c.u user, Context context, int courseId) {
        this.owner = owner;
        this.database = database;
        this.user = user;
        this.context = context;
        this.courseId = courseId;
    }

    @Override
    public void a(d.i.a.d.n.k_2<Void> task) {
        d.i.e.e.i_2 reference = database.b("v1").
                b("users").
                b(user.B()).
                b("is").
                b("cc");

        // The settings listener reads context, courseId and the sync task through this instance.
        AccountSettingsListener valueListener = new AccountSettingsListener(this);
        reference.a(valueListener);
    }
}
