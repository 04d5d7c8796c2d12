// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served): names the
// provider that a token came from.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
