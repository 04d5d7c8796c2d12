// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions, not served): the
// functions the app calls run on Google's servers and their logic is not in this code, so every call
// fails its Task.
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
