/*
 * Callback for the tab 3 topics loader. It marks tab 3, posts its refresh, and always requests
 * statistics next, whatever the sign-in state; that request is dropped if a calculation is already
 * running.
 */
package app.dashboard.fragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.lessons.model.ProgressEvent;
import app.progress.CourseProgressTask;
import app.progress.model2.LayoutBounds;
import app.util.PreferenceStore;

public class TopicsLoadedListener implements CourseProgressTask.ResultCallback {

    public final DashboardFragment fragment;

    public TopicsLoadedListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<LayoutBounds> list) {
        PreferenceStore.disableDashTabApp(DashboardFragment.contextOf(fragment), 3);
        EventBus.getDefault().post(new ProgressEvent(3, 101));
        DashboardFragment.calculateStatisticsOf(fragment);
    }
}
