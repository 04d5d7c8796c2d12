// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served): what the app asks of
// a user; the FirebaseAuth stand-in makes one for the signed-in e-mail account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract Task<Void> delete();
}
