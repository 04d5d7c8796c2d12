/*
 * Handles the button that shows more columns, each narrower, bounded by minScale.
 */
package app.graph.widget;

import android.util.Log;
import android.view.View;

import com.norvotix.widgets.graph.GraphView;

public class GraphMaxClickListener implements View.OnClickListener {
    // region Variables
    private final GraphView view;
    // endregion

    // region Constructor
    public GraphMaxClickListener(GraphView _view) {
        this.view = _view;
    }
    // endregion

    // region Override Methods
    @Override
    public void onClick(View v) {
        // Most columns allowed: e.g. width 1000, item width 100 and minScale 0.5 give 20.
        int max = (int) (view.getViewWidth() / (view.getItemWidth() * view.minScale));
        Log.d("vmkoevknreok", "max: " + max + " " + view.getViewWidth() + " " + view.getItemWidth());
        if (view.getAdapter() != null && view.getVisibleCount() < max) {
            view.showControls();
            view.postIncrementVisibleCount();
            // The count is read back after the increment call and divides the view width, e.g.
            // 1000 / 10 = 100 pixels per column.
            int itemWidth = view.getViewWidth() / view.getVisibleCount();
            view.getAdapter().setColumnWidth(itemWidth);
            view.refreshItems();
            // Records the new scale as column width over base item width, e.g. 100 / 100 = 1.0.
            view.scale = (float) itemWidth / (float) view.getItemWidth();
        }
    }
    // endregion
}
