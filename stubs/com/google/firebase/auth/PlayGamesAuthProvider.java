// Stand-in for Firebase Authentication's PlayGamesAuthProvider (firebase-auth is not served).
package com.google.firebase.auth;

public class PlayGamesAuthProvider {

    public static AuthCredential getCredential(String serverAuthCode) {
        // The server auth code is ignored here, unlike Firebase, which keeps it.
        return new AuthCredential("playgames.google.com");
    }
}
