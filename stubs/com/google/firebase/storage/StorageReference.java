// Stand-in for Cloud Storage's StorageReference (firebase-storage is not served): a path in the local
// bucket folder of the FirebaseStorage stand-in; a missing file fails the request as "not found".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String p = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(root, p);
    }

    private File file() {
        return new File(root, path);
    }

    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location: " + path);
    }

    /**
     * Gives a file: Uri, unlike Cloud Storage, which gives an https download URL.
     */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.forException(notFound());
    }

    public Task<StorageMetadata> getMetadata() {
        File f = file();
        return f.isFile() ? Tasks.forResult(new StorageMetadata(f.lastModified())) : Tasks.forException(notFound());
    }

    /** Copies the object into destinationFile. */
    public FileDownloadTask getFile(File destinationFile) {
        // Copies on the calling thread before returning, unlike Cloud Storage, which downloads in
        // the background.
        File f = file();
        if (!f.isFile()) return new FileDownloadTask(Tasks.forException(notFound()));
        try {
            if (destinationFile.getParentFile() != null) destinationFile.getParentFile().mkdirs();
            Files.copy(f.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (Exception e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }
}
