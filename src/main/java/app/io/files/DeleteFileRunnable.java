/*
 * Deletes the file at the stored path when run, so the deletion can be handed to an executor or
 * thread.
 */
package app.io.files;

import java.io.File;

public final class DeleteFileRunnable implements Runnable {

    public final String path;

    public DeleteFileRunnable(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        final File file = new File(path);
        // The boolean result is not checked, so run ends the same way whether or not the file was
        // removed.
        file.delete();
    }

}
