/*
 * Tap handler for the active-words info button: it asks the adapter's SupportHelper to open a help
 * article by a fixed numeric id, using the adapter's context.
 */
package performance.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ActiveWordsInfoClickListener implements TouchFeedbackListener.OnTapListener {
    public final PerformanceAdapter adapter;

    public ActiveWordsInfoClickListener(PerformanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View view) {
        PerformanceAdapter.getPreferences(adapter).openArticle(PerformanceAdapter.getContext(adapter), 360033235174L);
        return false;
    }
}
