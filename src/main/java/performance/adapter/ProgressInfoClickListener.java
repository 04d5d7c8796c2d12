/*
 * Tap handler for the progress card's info button: it asks the adapter's SupportHelper to open a
 * help article by a fixed numeric id, with the adapter's context.
 */
package performance.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ProgressInfoClickListener implements TouchFeedbackListener.OnTapListener {
    public final PerformanceAdapter adapter;

    public ProgressInfoClickListener(PerformanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View view) {
        PerformanceAdapter.getPreferences(adapter).openArticle(PerformanceAdapter.getContext(adapter), 360037769654L);
        return false;
    }
}
