package app.ui.helpers;

import android.net.Uri;

/**
 * Reports the outcome of a BitmapSaveTask to its callback on the main thread: the file uri when the
 * bitmap was written, an error otherwise.
 */
public final class SaveBitmapResultTask implements Runnable {
    public final BitmapSaveTask task;
    public final boolean saved;
    public final Uri uri;

    public SaveBitmapResultTask(BitmapSaveTask task, boolean saved, Uri uri) {
        this.task = task;
        this.saved = saved;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Exactly one of the callback's methods is called per save. The error's message holds the
        // uri.
        if (saved) {
            task.callback.onSuccess(uri);
        } else {
            task.callback.onError(new Throwable("bitmap could not be saved to " + uri));
        }
    }
}
