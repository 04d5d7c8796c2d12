// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served); the FirebaseAuth
// stand-in has no signed-in user, so this only names what the app asks of one.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract Task<Void> delete();
}
