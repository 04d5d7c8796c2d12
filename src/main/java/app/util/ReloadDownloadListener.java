/*
 * Applies remote updates for id once a download completes, using the DownloadHelper's context.
 * Every other download event, including errors, is ignored.
 */
package app.util;


import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class ReloadDownloadListener extends FileDownloadListener {
    public final int id;
    public final DownloadHelper owner;

    public ReloadDownloadListener(DownloadHelper downloader, int id) {
        this.owner = downloader;
        this.id = id;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        AppUtils.applyRemoteUpdates(DownloadHelper.getContextRef(owner).get(), id);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * A failed download leaves no trace: no state change, no event and no retry.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {

    }
}
