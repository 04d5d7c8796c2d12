/*
 * Handles a one-time read for the signed-in user. It passes the uid, the sessionId and whether the
 * snapshot was empty to UserDataSync.startRestoreWithOptions. A cancelled read is reported as a
 * false result through the owner's callback, when one is set.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

public class UserLoadCallback implements com.google.firebase.database.ValueEventListener {
    public final UserDataSync owner;
    public final Context context;
    public final com.google.firebase.auth.FirebaseUser user;
    public final int sessionId;

    public UserLoadCallback(UserDataSync owner, Context context, com.google.firebase.auth.FirebaseUser user, int sessionId) {
        this.owner = owner;
        this.context = context;
        this.user = user;
        this.sessionId = sessionId;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        Log.d("vfejnrvenvre", "isNewUser: check " + (snapshot.getValue() == null));
        // An empty node yields true here, and any stored value yields false.
        UserDataSync.startRestoreWithOptions(this.owner, this.context, this.user.getUid(), snapshot.getValue() == null, this.sessionId);
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError error) {
        Log.d("ferrfefer", "getUserSettings: onCancelled " + error.getCode() + " " + error.getMessage());
        // If either holder or callback is null, the failure is only logged.
        if (this.owner.holder != null && this.owner.holder.callback != null) {
            this.owner.holder.callback.onSyncResult(false);
        }
    }
}
