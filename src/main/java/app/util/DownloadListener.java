/*
 * Listens to a FileDownloader task and acts only on completion: the finished task is handed to a
 * DownloadHelper.FileCheckTask whose callback, a DownloadResultHandler holding this listener,
 * later reads the downloader and the two int values kept here as public final fields. Pending,
 * progress, paused, error and warn do nothing.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

    public class DownloadListener extends FileDownloadListener {
        public final DownloadHelper downloader;
        public final int trackingCategory;
        public final int trackingAction;

        public DownloadListener(DownloadHelper downloader, int trackingCategory, int trackingAction) {
            this.downloader = downloader;
            this.trackingCategory = trackingCategory;
            this.trackingAction = trackingAction;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Check the downloaded file in the background, then record the patch version
            DownloadHelper.FileCheckTask checkTask = new DownloadHelper.FileCheckTask();
            checkTask.setCallback(new DownloadResultHandler(this));
            // The single task is wrapped in a list because the check takes a list of tasks; the
            // thread pool executor lets it run alongside other AsyncTasks instead of waiting on
            // the serial default.
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(Arrays.asList(task)));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
