// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (firebase-auth is not served); the app compares failures
// with its class name.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
