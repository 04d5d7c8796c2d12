/*
 * Handles a finished TopicScoreTask. When the feature check passes, it records and uploads one
 * value for each of ids 1 to 3 (scale, first point, first normal) through UserDataSync, starts
 * duration sync, and posts refresh events for tabs 1 to 3. The end log line is written either way.
 */
package app.dashboard.fragment;

import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.lessons.model.ProgressEvent;
import app.progress.TopicScoreTask;
import app.progress.model2.MeshData;
import app.sync.SyncManager;
import app.sync.UserDataSync;
import app.util.AppUtils;

public class StatisticsCompletedListener implements TopicScoreTask.ResultListener {

    public final DashboardFragment fragment;
    /**
     * Holds whatever calculateStatistics passes, which is the language id.
     */
    public final int tabId;

    public StatisticsCompletedListener(DashboardFragment fragment, int tabId) {
        this.fragment = fragment;
        this.tabId = tabId;
    }

    @Override
    public void onResult(MeshData meshData) {
        if (AppUtils.isFeatureEnabled(DashboardFragment.contextOf(fragment))) {
            Context context = DashboardFragment.contextOf(fragment);
            SyncManager manager = new UserDataSync();

            // Each pair starts a progress thread stamped with the server time and then uploads the
            // same value; getPoints() and getNormals() must each have at least one element.
            manager.startProgressThread(context, tabId, 1, meshData.getScale(), AppUtils.getServerTime());
            manager.uploadCourseProgress(context, tabId, 1, meshData.getScale());

            manager.startProgressThread(context, tabId, 2, meshData.getPoints()[0], AppUtils.getServerTime());
            manager.uploadCourseProgress(context, tabId, 2, meshData.getPoints()[0]);

            manager.startProgressThread(context, tabId, 3, meshData.getNormals()[0], AppUtils.getServerTime());
            manager.uploadCourseProgress(context, tabId, 3, meshData.getNormals()[0]);

            manager.startDurationSync(context, tabId);

            EventBus.getDefault().post(new ProgressEvent(1, 101));
            EventBus.getDefault().post(new ProgressEvent(2, 101));
            EventBus.getDefault().post(new ProgressEvent(3, 101));
        }
        Log.d("jrenioregtrekv", "end calculate Statistic!!!");
    }
}
