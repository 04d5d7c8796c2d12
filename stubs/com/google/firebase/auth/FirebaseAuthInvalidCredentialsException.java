// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (firebase-auth is not served); the app compares failures
// with its class name.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
