// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served; it needs Google's
// servers). The app only reads documents that the server writes, so every collection here is empty.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
