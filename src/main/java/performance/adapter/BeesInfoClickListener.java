/*
 * Tap handler for the bees info container: it asks the adapter's SupportHelper to open a help
 * article by a fixed numeric id, with the adapter's context.
 */
package performance.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class BeesInfoClickListener implements TouchFeedbackListener.OnTapListener {
    public final PerformanceAdapter adapter;

    public BeesInfoClickListener(PerformanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View view) {
        PerformanceAdapter.getPreferences(adapter).openArticle(PerformanceAdapter.getContext(adapter), 360023721514L);
        return false;
    }
}
