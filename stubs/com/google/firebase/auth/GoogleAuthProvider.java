// Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served).
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are ignored here, unlike Firebase, which keeps them in the credential.
        return new AuthCredential("google.com");
    }
}
