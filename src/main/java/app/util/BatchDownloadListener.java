/*
 * Tracks a batch of file downloads for one level, identified by idA to idD. Byte progress becomes
 * a shared progress value capped at 90. Each completed file goes to a background file check, and
 * BatchCompleteCallback tallies its result in the two counters here. Pause and warning store level
 * state 5; error also removes the pending-task entry and posts failure events.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;
import app.model.pair.NamedCount;
import app.progress.LevelStateStore;

public class BatchDownloadListener extends FileDownloadListener {
    /**
     * Number of completed files whose check has returned, pass or fail; a file that ends in
     * error() is not counted here.
     */
    public int completedCount = 0;
    /**
     * Number of those checks that passed; when it equals completedCount at the end, the batch
     * succeeded.
     */
    public int finishedCount = 0;
    public final DownloadHelper owner;
    /**
     * Progress share of one file: the file tagged n covers the range from n*count to (n+1)*count.
     */
    public final int count;
    public final String key;
    /**
     * Its size is the number of checks BatchCompleteCallback waits for before deciding the batch.
     */
    public final ArrayList items;
    public final int idA;
    public final int idB;
    public final int idC;
    public final int idD;

    public BatchDownloadListener(DownloadHelper downloader, int count, String key, ArrayList items, int idA, int idB, int idC, int idD) {
        this.owner = downloader;
        this.count = count;
        this.key = key;
        this.items = items;
        this.idA = idA;
        this.idB = idB;
        this.idC = idC;
        this.idD = idD;
    }

    public static int getCompletedCount(BatchDownloadListener listener) {
        return listener.completedCount;
    }

    /**
     * Post-increment: returns the value before the increment, which the callers ignore.
     */
    public static int incrementCompletedCount(BatchDownloadListener listener) {
        return listener.completedCount++;
    }

    public static int getFinishedCount(BatchDownloadListener listener) {
        return listener.finishedCount;
    }

    public static int incrementFinishedCount(BatchDownloadListener listener) {
        return listener.finishedCount++;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        DownloadHelper.FileCheckTask asyncTask = new DownloadHelper.FileCheckTask();
        asyncTask.setCallback(new BatchCompleteCallback(this));
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>();
        tasksSync.add(task);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LevelStateStore store = DownloadHelper.getStore(owner);
        store.updateLevelState(idA, idB, idC, idD, 5);
    }

    @Override
    public void warn(BaseDownloadTask task) {
        LevelStateStore store = DownloadHelper.getStore(owner);
        store.updateLevelState(idA, idB, idC, idD, 5);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // the task tag holds the file's position in the batch
        int current = (Integer) task.getTag();
        // Example: count=30, tag 1, 500 of 1000 bytes gives 30 + 15 = 45; tag 2 at full size gives
        // 90, and any result above 90 is held at 90.
        int progress = Math.min(90, Math.round((current * count) + count * ((float) soFarBytes / totalBytes)));
        DownloadHelper.updateProgressStatic(owner, key, progress);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        LevelStateStore store = DownloadHelper.getStore(owner);
        store.updateLevelState(idA, idB, idC, idD, 5);

        // Built in the same idB_idA_idC_idD order as in BatchCompleteCallback, so failure events
        // from either place carry the same key.
        String key = idB + "_" + idA + "_" + idC + "_" + idD;
        DownloadHelper.getPendingTasks(owner).remove(key);
        EventBus.getDefault().post(new Counter(Counter.defaultValue));
        EventBus.getDefault().post(new NamedCount(key, 2));
    }
}
