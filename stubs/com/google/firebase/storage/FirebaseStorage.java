// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served; it needs
// Google's servers). As the course-file stand-in serves stubs/cdn-files, a bucket is a folder of
// stubs/storage-files (gs://<bucket> -> stubs/storage-files/<bucket>; the system property
// "norvotix.storage" names another folder); references read the files found there.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance(String url) {
        File base = new File(System.getProperty("norvotix.storage", "stubs/storage-files"));
        return new FirebaseStorage(new File(base, url.replaceFirst("^gs://", "").replaceAll("[^A-Za-z0-9._-]", "_")).getAbsoluteFile());
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
