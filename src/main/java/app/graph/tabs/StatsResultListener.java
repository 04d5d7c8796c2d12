/*
 * Forwards the list that ProgressLoadTask delivers to the owning GraphStatsFragment's showGraph,
 * after logging that fragment's app id and field type. It holds a strong reference to the fragment
 * for as long as the task keeps the listener.
 */
package app.graph.tabs;

import android.util.Log;

import java.util.ArrayList;

import app.performance.model.ActivityLog;
import app.progress.stats.ProgressLoadTask;

public class StatsResultListener implements ProgressLoadTask.ResultCallback {

    public final GraphStatsFragment owner;

    public StatsResultListener(GraphStatsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ActivityLog> result) {
        Log.d("ccc", "onResult AppID: " + owner.appId + ", field: " + owner.fieldType);
        owner.showGraph(result);
    }
}
