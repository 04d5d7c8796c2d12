package app.sync;

import android.content.Context;
import android.util.Log;

/**
 * Decides whether the user is new by whether their settings snapshot is empty, then starts the
 * restore with that flag.
 */
public class UserLoadCallback implements d.i.e.e.z {
    public final UserDataSync owner;
    public final Context context;
    public final d.i.e.c.u user;
    public final int sessionId;

    public UserLoadCallback(UserDataSync owner, Context context, d.i.e.c.u user, int sessionId) {
        this.owner = owner;
        this.context = context;
        this.user = user;
        this.sessionId = sessionId;
    }

    @Override
    public void a(d.i.e.e.c_2 snapshot) {
        Log.d("vfejnrvenvre", "isNewUser: check " + (snapshot.e() == null));
        UserDataSync.startRestoreWithOptions(this.owner, this.context, this.user.B(), snapshot.e() == null, this.sessionId);
    }

    /**
     * A cancelled read reports a failed sync to the listener, if one is registered.
     */
    @Override
    public void a(d.i.e.e.d_2 error) {
        Log.d("ferrfefer", "getUserSettings: onCancelled " + error.b() + " " + error.c());
        if (this.owner.listenerHolder != null && this.owner.listenerHolder.callback != null) {
            this.owner.listenerHolder.callback.onSyncResult(false);
        }
    }
}
