/*
 * Listens to a download with long byte counts and acts only on completion. A background file check
 * then runs, and AfterDownloadCallback calls onDone if the check passes.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.util.ArrayList;
import java.util.Arrays;

public class LargeFileDownloadListener extends FileDownloadLargeFileListener {
    public final DownloadHelper owner;
    /**
     * May be null; AfterDownloadCallback checks it before calling.
     */
    public final DownloadHelper.CompletionCallback listener;

    public LargeFileDownloadListener(DownloadHelper downloader, DownloadHelper.CompletionCallback callback) {
        this.owner = downloader;
        this.listener = callback;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        DownloadHelper.FileCheckTask asyncTask = new DownloadHelper.FileCheckTask();
        asyncTask.setCallback(new AfterDownloadCallback(this));
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>(Arrays.asList(task));
        // THREAD_POOL_EXECUTOR lets several checks run in parallel instead of queueing on
        // AsyncTask's serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }

    /**
     * Errors, pauses and warnings are ignored, so the callback hears nothing when the download or
     * its check fails.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }
}
