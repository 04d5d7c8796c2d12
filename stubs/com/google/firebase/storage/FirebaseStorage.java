// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served; it needs
// Google's servers). A bucket is a folder under the app's files dir (firebase-stand-in/storage/<bucket>);
// references read the files found there.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance(String url) {
        File base = new File(System.getProperty("java.io.tmpdir"), "firebase-stand-in");
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof android.content.Context) base = new File(((android.content.Context) app).getFilesDir(), "firebase-stand-in");
        } catch (Exception ignored) {
        }
        return new FirebaseStorage(new File(new File(base, "storage"), url.replaceFirst("^gs://", "").replaceAll("[^A-Za-z0-9._-]", "_")));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
