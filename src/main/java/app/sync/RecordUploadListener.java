package app.sync;

import android.content.Context;

/**
 * When the task completes, reads the user's "is/cc" node and hands it to RecordCallback; it runs
 * on completion whether or not the task succeeded.
 */
public class RecordUploadListener implements d.i.a.d.n.e_2<Void> {
    public final UserDataSync owner;
    public final d.i.e.e.l_2 database;
    public final d.i.e.c.u user;
    public final Context context;

    public RecordUploadListener(UserDataSync owner, d.i.e.e.l_2 database, d.i.e.c.u user, Context context) {
        this.owner = owner;
        this.database = database;
        this.user = user;
        this.context = context;
    }

    @Override
    public void a(d.i.a.d.n.k_2<Void> task) {
        this.database.b("v1").b("users").b(this.user.B()).b("is").b("cc").a(new RecordCallback(this));
    }
}
