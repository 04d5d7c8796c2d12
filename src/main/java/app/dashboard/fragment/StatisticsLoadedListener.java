/*
 * Callback for the tab 2 progress loader. It marks tab 2 through disableDashTabApp, posts its
 * refresh, and then picks the next step of the loading chain.
 */
package app.dashboard.fragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.auth.AuthActivity;
import app.lessons.model.ProgressEvent;
import app.progress.CourseProgressTask;
import app.progress.model2.LayoutBounds;
import app.util.PreferenceStore;

public class StatisticsLoadedListener implements CourseProgressTask.ResultCallback {

    public final DashboardFragment fragment;
    public final boolean calculateAll;

    public StatisticsLoadedListener(DashboardFragment fragment, boolean calculateAll) {
        this.fragment = fragment;
        this.calculateAll = calculateAll;
    }


    @Override
    public void onResult(ArrayList<LayoutBounds> list) {
        PreferenceStore.disableDashTabApp(DashboardFragment.contextOf(fragment), 2);
        EventBus.getDefault().post(new ProgressEvent(2, 101));
        if (((AuthActivity) DashboardFragment.contextOf(fragment)).isSignedIn()) {
            // Signed in: calculateAll true loads topics, false goes straight to statistics. Signed
            // out: topics load only when calculateAll is true; otherwise the chain stops here. For
            // example, a signed-out updateStatistics passes true, so tab 3 loads next and its
            // listener then runs statistics.
            if (!calculateAll) {
                DashboardFragment.calculateStatisticsOf(fragment);
            } else {
                DashboardFragment.loadTopicsOf(fragment, null);
            }
        } else if (calculateAll)
            DashboardFragment.loadTopicsOf(fragment, null);
    }
}
