// Stand-in for Firebase Cloud Messaging (firebase-messaging; it needs Google's servers): no token is
// made and no message comes.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
