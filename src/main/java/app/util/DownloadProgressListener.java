package app.util;

import android.os.AsyncTask;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reports one file's download outcome to the parent's progress listener, passing this file's index
 * and the batch total.
 */
public class DownloadProgressListener extends FileDownloadListener {
    public final FileDownloaderUtil parent;
    public final int index;
    public final int position;
    public final int total;

    public DownloadProgressListener(FileDownloaderUtil downloader, int position, int index, int total) {
        this.parent = downloader;
        this.index = index;
        this.position = position;
        this.total = total;
    }

    @Override
    public void d(BaseDownloadTask task) {
        // Both the holder and its listener may be null, so each is checked before use.
        if (FileDownloaderUtil.getCallbackHolder(parent) != null) {
            if (FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)) != null) {
                FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)).onDownloadFailed(index, total);
            }
        }
    }

    @Override
    public void b(BaseDownloadTask task) {
        // The finished task is checked off the main thread, and the result arrives through
        // SyncStateListener.
        FileDownloaderUtil.DatabaseCheckTask asyncTask = new FileDownloaderUtil.DatabaseCheckTask(null);
        asyncTask.setCallback(new SyncStateListener(this));
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>(Arrays.asList(task));
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d("oermvke", "pending");
    }

    /**
     * This callback reports a failure too, with the same index and total as the error path.
     */
    @Override
    public void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (FileDownloaderUtil.getCallbackHolder(parent) != null) {
            if (FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)) != null) {
                FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)).onDownloadFailed(index, total);
            }
        }
    }

    @Override
    public void a(BaseDownloadTask task, Throwable e) {
        if (FileDownloaderUtil.getCallbackHolder(parent) != null) {
            if (FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)) != null) {
                FileDownloaderUtil.ProgressListenerHolder.getListener(FileDownloaderUtil.getCallbackHolder(parent)).onDownloadFailed(index, total);
            }
        }
    }

    @Override
    public void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }
}
