package app.util;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * After a download completes, it applies remote updates for id using the downloader's context; the
 * other callbacks do nothing.
 */
public class ReloadDownloadListener extends FileDownloadListener {
    public final int id;
    public final FileDownloaderUtil owner;

    public ReloadDownloadListener(FileDownloaderUtil downloader, int id) {
        this.owner = downloader;
        this.id = id;
    }

    @Override
    public void b(BaseDownloadTask task) {
        // The context is held by reference and may be gone by now, in which case get() returns
        // null.
        AppUtils.applyRemoteUpdates((Context) FileDownloaderUtil.getContextRef(owner).get(), id);
    }

    @Override
    public void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void d(BaseDownloadTask task) {

    }

    @Override
    public void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void a(BaseDownloadTask task, Throwable e) {

    }
}
