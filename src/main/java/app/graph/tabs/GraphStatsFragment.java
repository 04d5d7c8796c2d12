/*
 * Loads and draws one statistics graph for the app id and field type given in its arguments,
 * showing a loading animation until data arrives. When stats are locked, sample data from
 * ProgressLoadTask is shown at once. Otherwise the task runs and StatsResultListener hands its
 * result back to showGraph. showGraph passes the list to the GraphView, then showDescription stops
 * the animation and reveals the description with the highest count and the highest rating, the
 * latter formatted as hours, minutes and seconds.
 */
package app.graph.tabs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.widgets.graph.GraphView;

import app.performance.model.ActivityLog;
import app.progress.stats.ProgressLoadTask;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GraphStatsFragment extends Fragment {

    public int appId;
    /**
     * Field type used when arguments are absent; the same 5 is the getInt fallback when the field
     * key is missing.
     */
    public int fieldType = 5;
    public GraphView graphView;
    public Context activity;
    public View view;

    public GraphStatsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.graph_stats_tab_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.d("fdfwerwvrwefverwevr", "onResume AppID: " + appId);

        super.onResume();
    }

    @Override
    public void onViewCreated(View viewFragment, Bundle savedInstanceState) {
        super.onViewCreated(viewFragment, savedInstanceState);

        // Kept because showGraph and showDescription look up children through it later, including
        // from the task callback.
        view = viewFragment;
        activity = getActivity();
        graphView = view.findViewById(R.id.graphView);

        if (getArguments() != null) {
            appId = getArguments().getInt("AppID");
            fieldType = getArguments().getInt("field", 5);
        }

        LinearLayout descriptionContainer = view.findViewById(R.id.descriptionContainer);
        // INVISIBLE rather than GONE keeps the container's space reserved while loading;
        // showDescription makes it visible again.
        descriptionContainer.setVisibility(View.INVISIBLE);

        LottieAnimationView appLottie = view.findViewById(R.id.loadingLottie);

        if (appLottie != null) {
            appLottie.setAnimation("pizza_loading.json");
            appLottie.playAnimation();
        }

        // Locked stats never start the task; sample data goes straight to showGraph, so the
        // loading animation is cancelled within this same call.
        if (!AppUtils.isStatsUnlocked(activity)) {
            ProgressLoadTask progressLoadTask = new ProgressLoadTask(activity);
            showGraph(progressLoadTask.buildSampleStats());
        } else {
            ProgressLoadTask progressLoadTask = new ProgressLoadTask(activity, appId, fieldType);
            progressLoadTask.setResultCallback(new StatsResultListener(this));
            progressLoadTask.execute();
        }
    }

    /**
     * When the layout has no graphView nothing happens, so the loading animation keeps playing and
     * the description stays hidden.
     */
    public final void showGraph(ArrayList<ActivityLog> result) {
        if (graphView != null) {
            LinearLayout controllerContainer = view.findViewById(R.id.controllerContainer);
            graphView.setData(appId, result, controllerContainer, fieldType);
            showDescription(result);
        }
    }

    public final void showDescription(ArrayList<ActivityLog> result) {
        LottieAnimationView loading = view.findViewById(R.id.loadingLottie);

        if (loading != null) {
            if (loading.isAnimating()) {
                loading.cancelAnimation();
            }

            loading.setVisibility(View.GONE);
        }

        LinearLayout descriptionContainer = view.findViewById(R.id.descriptionContainer);
        TextView timeTxt = view.findViewById(R.id.timeTxt);
        TextView itemsTxt = view.findViewById(R.id.itemsTxt);
        descriptionContainer.setVisibility(View.VISIBLE);

        //here we calculate max params
        float[] maxParams = computeMaxima(result);

        if (timeTxt != null) {
            timeTxt.setText(AppUtils.fromHtml(formatTime(maxParams[1])));
        }

        // Only app ids 1, 2 and 3 set the items text, each through its own string resource with
        // the highest count wrapped in an HTML colour tag. Any other id leaves itemsTxt unchanged.
        // The int cast truncates the count, so 12.9 shows as 12.
        switch (appId) {
            case 1: {
                String text = activity.getResources().getString(R.string.stats_best_result_rules, "<font color=#F4A61F>" + (int) maxParams[0] + "</font>");
                itemsTxt.setText(AppUtils.fromHtml(text));
                break;
            }
            case 2: {
                String text = activity.getResources().getString(R.string.stats_best_result_words, "<font color=#F4A61F>" + (int) maxParams[0] + "</font>");
                itemsTxt.setText(AppUtils.fromHtml(text));
                break;
            }
            case 3: {
                String text = activity.getResources().getString(R.string.stats_best_result_phrases, "<font color=#F4A61F>" + (int) maxParams[0] + "</font>");
                itemsTxt.setText(AppUtils.fromHtml(text));
                break;
            }
        }
    }

    /**
     * Returns {highest count, highest rating}, both starting at 0. A null or empty list therefore
     * yields {0, 0}, and negative values never win. For counts 3, 7, 5 and ratings 40, 25, 90 the
     * result is {7, 90}.
     */
    public final float[] computeMaxima(ArrayList<ActivityLog> result) {
        float[] maxParams = {0f, 0f};

        if (result != null) {
            for (ActivityLog log : result) {
                maxParams[0] = Math.max(log.count, maxParams[0]);
                maxParams[1] = Math.max(log.rating, maxParams[1]);
            }
        }

        return maxParams;
    }

    /**
     * Splits the seconds with AppUtils.toTimeUnits, pads the first three units to two digits in
     * the default locale, and joins them as hh:mm:ss inside the best-time string. For example,
     * units 1, 5, 9 give 01:05:09.
     */
    public final String formatTime(float seconds) {
        String formattedTime;

        int[] timeUnits = AppUtils.toTimeUnits(seconds);
        String hours = String.format(Locale.getDefault(), "%02d", timeUnits[0]);
        String minutes = String.format(Locale.getDefault(), "%02d", timeUnits[1]);
        String secondsTxt = String.format(Locale.getDefault(), "%02d", timeUnits[2]);

        formattedTime = hours + ":" + minutes + ":" + secondsTxt;

        return activity.getResources().getString(R.string.stats_best_result_time, formattedTime);
    }
}
