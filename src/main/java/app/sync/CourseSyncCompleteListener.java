package app.sync;

/**
 * Runs when the course write finishes, whatever its outcome, and then reads that course's entry
 * under "is"/"cs".
 */
public class CourseSyncCompleteListener implements d.i.a.d.n.e_2<Void> {

    public final int courseId;
    public final d.i.e.e.l_2 database;
    public final d.i.e.c.u user;
    public final CourseSyncTask owner;

    public CourseSyncCompleteListener(CourseSyncTask owner, int courseId, d.i.e.e.l_2 database, d.i.e.c.u user) {
        this.owner = owner;
        this.courseId = courseId;
        this.database = database;
        this.user = user;
    }

    @Override
    public void a(d.i.a.d.n.k_2<Void> task) {

        CourseStateSyncListener courseStateSyncListener = new CourseStateSyncListener(this);
        database.b("v1").b("users").b(user.B()).b("is").b("cs").b(String.valueOf(courseId)).a(courseStateSyncListener);
    }

}
