/*
 * Listens to one file download and reports any pause, warning or error to the DownloadHelper's
 * listener as onError(index, total). A completed download is handed to a background file check
 * whose result goes to SyncStateListener. Progress is not reported, and pending is only logged.
 */
package app.util;

import android.os.AsyncTask;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

public class DownloadProgressListener extends FileDownloadListener {
    public final DownloadHelper parent;
    public final int index;
    public final int position;
    /**
     * index and total are passed through unchanged to onError, so the listener can tell which file
     * out of how many failed.
     */
    public final int total;

    public DownloadProgressListener(DownloadHelper downloader, int position, int index, int total) {
        this.parent = downloader;
        this.index = index;
        this.position = position;
        this.total = total;
    }

    @Override
    public void warn(BaseDownloadTask task) {
        // Both the holder and its listener can be null, so each is checked before the call; if
        // either is missing, the event is dropped.
        if (DownloadHelper.getCallbackHolder(parent) != null) {
            if (DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)) != null) {
                DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)).onError(index, total);
            }
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        DownloadHelper.FileCheckTask asyncTask = new DownloadHelper.FileCheckTask();
        asyncTask.setCallback(new SyncStateListener(this));
        // The file check takes a list of tasks; this passes a one-element list holding the
        // finished task.
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>(Arrays.asList(task));
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d("oermvke", "pending");
    }

    /**
     * A pause counts as a failure for this file, just like warn and error.
     */
    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (DownloadHelper.getCallbackHolder(parent) != null) {
            if (DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)) != null) {
                DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)).onError(index, total);
            }
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        if (DownloadHelper.getCallbackHolder(parent) != null) {
            if (DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)) != null) {
                DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(parent)).onError(index, total);
            }
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }
}
