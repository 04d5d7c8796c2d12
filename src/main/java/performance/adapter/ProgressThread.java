/*
 * Background thread that reads the two battery values for the active-words card and posts them to
 * the UI thread as a Dimensions, where ProgressUpdateRunnable applies them to the holder. The
 * adapter's context must be a MainActivity, because the result goes through its runOnUiThread.
 */
package performance.adapter;

import com.norvotix.activities.MainActivity;

import app.graph.holder.StatsBatteryHolder;
import app.performance.model.Dimensions;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class ProgressThread extends Thread {

    public final PerformanceAdapter adapter;
    public final StatsBatteryHolder holder;

    public ProgressThread(PerformanceAdapter adapter, StatsBatteryHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // These defaults stay when the host is not ready. The width slot carries the words value
        // and the height slot the phrases value, not sizes.
        float width = 0.97f;
        float height = 1f;
        if (AppUtils.isHostActivityReady(PerformanceAdapter.getContext(adapter))) {
            int languageId = AppUtils.getLanguageId(PerformanceAdapter.getContext(adapter));

            // Keys 2 and 3 select the words and phrases values for the current language. A value
            // of -1 later hides that battery.
            width = PreferenceStore.getStatsBattery(PerformanceAdapter.getContext(adapter), languageId, 2);
            height = PreferenceStore.getStatsBattery(PerformanceAdapter.getContext(adapter), languageId, 3);
        }
        Dimensions progressData = new Dimensions(width, height);
        ((MainActivity) PerformanceAdapter.getContext(adapter)).runOnUiThread(new ProgressUpdateRunnable(this, progressData));
    }
}
