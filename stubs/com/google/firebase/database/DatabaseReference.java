// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// writes go to the local tree kept by the FirebaseDatabase stand-in.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        db.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    /** Runs the handler on the stored value and keeps what it returns on success; the outcome comes on the main thread. */
    public void runTransaction(Transaction.Handler handler) {
        MutableData data = new MutableData(db.read(path));
        Transaction.Result result;
        try {
            // The handler runs once, on the caller's thread, where Firebase may rerun it on
            // another thread.
            result = handler.doTransaction(data);
        } catch (RuntimeException e) {
            result = Transaction.abort();
        }
        final boolean committed = result != null && result.isSuccess();
        if (committed) db.write(path, data.getRoot());
        final DataSnapshot snapshot = new DataSnapshot(getKey(), db.read(path));
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> handler.onComplete(null, committed, snapshot));
    }
}
