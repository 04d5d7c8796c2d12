// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served; it needs
// Google's servers). Nobody is signed in, and every sign-in attempt fails plainly.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public String getUid() {
        return null;
    }

    public void signOut() {
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> signInAnonymously() {
        return refuse();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return refuse();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return refuse();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return refuse();
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return refuse();
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        return refuse();
    }

    private static <T> Task<T> refuse() {
        return Tasks.forException(new FirebaseAuthException("sign-in-unavailable", "Signing in needs Google's servers, which this machine cannot reach"));
    }
}
