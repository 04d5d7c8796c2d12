/*
 * Handles the button that shows fewer columns, each wider, bounded by maxScale.
 */
package app.graph.widget;

import android.util.Log;
import android.view.View;

import com.norvotix.widgets.graph.GraphView;

public class GraphMinClickListener implements View.OnClickListener {
    // region Variables
    private final GraphView view;
    // endregion

    // region Constructor
    public GraphMinClickListener(GraphView _view) {
        this.view = _view;
    }
    // endregion

    // region Override Methods
    @Override
    public void onClick(View v) {
        // Fewest columns allowed, never below 1: e.g. width 1000, item width 100 and maxScale 4
        // give 1000 / 400 = 2.
        int min = Math.max(1, (int) (view.getViewWidth() / (view.getItemWidth() * view.maxScale)));
        Log.d("vmkoevknreok", "min:" + min + " " + view.getViewWidth() + " " + view.getItemWidth());
        if (view.getAdapter() != null && view.getVisibleCount() > min) {
            view.showControls();
            view.postDecrementVisibleCount();
            // The count is read back after the decrement call, and each column gets an equal share
            // of the view width.
            int itemWidth = view.getViewWidth() / view.getVisibleCount();
            view.getAdapter().setColumnWidth(itemWidth);
            view.refreshItems();
            view.scale = (float) itemWidth / (float) view.getItemWidth();
        }
    }
    // endregion
}
