// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served).
package com.google.firebase.firestore;

public class DocumentReference {

    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }
}
