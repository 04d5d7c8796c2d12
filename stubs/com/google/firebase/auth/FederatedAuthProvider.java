// Stand-in for Firebase Authentication's FederatedAuthProvider (firebase-auth is not served).
package com.google.firebase.auth;

public abstract class FederatedAuthProvider {
}
