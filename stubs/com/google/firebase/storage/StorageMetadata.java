// Stand-in for Cloud Storage's StorageMetadata (firebase-storage is not served): the local file's time.
package com.google.firebase.storage;

public class StorageMetadata {

    private final long updated;

    StorageMetadata(long updated) {
        this.updated = updated;
    }

    public long getUpdatedTimeMillis() {
        return updated;
    }
}
