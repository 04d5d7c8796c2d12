/*
 * Tracks one download whose progress feeds two progress keys, key and key2, and whose outcome sets
 * the first level state for id. Completion goes through a background file check to
 * RewardDownloadCallback. Pause and warning store state 5; error also posts a failure NamedCount
 * for key and a DashboardEventBus event.
 */
package app.util;

import android.os.AsyncTask;
import android.util.Log;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import app.model.pair.NamedCount;

public class DualDownloadListener extends FileDownloadListener {
    public final String key;
    public final String key2;
    public final int id;
    public final DownloadHelper owner;

    public DualDownloadListener(DownloadHelper downloader, String key, String key2, int id) {
        this.owner = downloader;
        this.key = key;
        this.key2 = key2;
        this.id = id;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        DownloadHelper.FileCheckTask asyncTask = new DownloadHelper.FileCheckTask();
        asyncTask.setCallback(new RewardDownloadCallback(this));
        ArrayList<BaseDownloadTask> tasksSync = new ArrayList<>(Arrays.asList(task));
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tasksSync);
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        DownloadHelper.getStore(owner).setFirstLevelState(id, 5);
    }

    @Override
    public void warn(BaseDownloadTask task) {
        DownloadHelper.getStore(owner).setFirstLevelState(id, 5);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Scaled to 0..90: 500 of 1000 bytes gives 45. Only a passed file check moves key2 past
        // this, to 101.
        int progress = (int) (((float) soFarBytes / totalBytes) * 90);
        DownloadHelper.updateProgressStatic(owner, key, progress);
        DownloadHelper.updateProgressStatic(owner, key2, progress);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        DownloadHelper.getStore(owner).setFirstLevelState(id, 5);
        // The failure event uses key only; key2 gets no failure event.
        EventBus.getDefault().post(new NamedCount(key, 2));
        Log.d("reinjrveknvjkfd","from download 1");
        // Posted on every error, as RewardDownloadCallback also does after each check.
        EventBus.getDefault().post(new DashboardEventBus(2));
    }
}
