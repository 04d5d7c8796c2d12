// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served): a path whose
// reads find no documents.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CollectionReference {

    final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(Collections.emptyList()));
    }

    /** Tells the listener, on the main thread, that the collection holds no documents. */
    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Fires once; Firestore keeps listening and returns a registration.
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(new QuerySnapshot(Collections.emptyList()), null));
    }
}
