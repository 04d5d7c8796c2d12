package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Only the completed callback does work; errors and progress are ignored.
 */
public class LargeFileDownloadListener extends FileDownloadLargeFileListener {
    public final FileDownloaderUtil owner;
    public final FileDownloaderUtil.CompletionCallback listener;

    public LargeFileDownloadListener(FileDownloaderUtil downloader, FileDownloaderUtil.CompletionCallback callback) {
        this.owner = downloader;
        this.listener = callback;
    }

    @Override
    public void b(BaseDownloadTask task) {
        // The finished task is checked off the main thread before onDone is called.
        FileDownloaderUtil.DatabaseCheckTask asyncTask = new FileDownloaderUtil.DatabaseCheckTask(null);
        asyncTask.setCallback(new AfterDownloadCallback(this));
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>(Arrays.asList(task));
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void a(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }

    @Override
    public void d(BaseDownloadTask task) {

    }

    @Override
    public void c(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }

    @Override
    public void a(BaseDownloadTask task, Throwable e) {

    }

    @Override
    public void b(BaseDownloadTask task, long soFarBytes, long totalBytes) {

    }
}
