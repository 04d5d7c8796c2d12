// Stand-in for Cloud Storage's FileDownloadTask (firebase-storage is not served).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
