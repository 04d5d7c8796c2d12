/*
 * When a download finishes, hands the task to a DownloadHelper.FileCheckTask, whose result goes to
 * a ScheduledResultHandler built around this listener. That handler can reach the type, language
 * id and course type kept in the fields. The other download callbacks do nothing.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Listener of a words or phrases database download; once the file is unpacked, the patch
 * version of the type, language and course is recorded.
 */
public class WordsDbListener extends FileDownloadListener {
    public final DownloadHelper downloader;
    public final int patchType;
    public final int patchVersion;
    public final int patchLevel;

    /**
     * The language id is kept in patchVersion and the course type in patchLevel.
     */
    public WordsDbListener(DownloadHelper downloader, int type, int languageId, int courseType) {
        this.downloader = downloader;
        this.patchType = type;
        this.patchVersion = languageId;
        this.patchLevel = courseType;
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        DownloadHelper.FileCheckTask checkTask = new DownloadHelper.FileCheckTask();
        checkTask.setCallback(new ScheduledResultHandler(this));
        // The single task is wrapped in a one-element list. The thread pool executor lets the
        // check run alongside other AsyncTasks instead of waiting in the serial queue.
        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(Arrays.asList(task)));
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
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
