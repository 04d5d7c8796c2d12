// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (firebase-auth is not served); the app compares failures
// with its class name.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
