/*
 * Saves each scroll state into the graph view and refreshes its items while the user drags and
 * again once scrolling stops.
 */
package app.graph.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.widgets.graph.GraphView;

public class GraphScrollListener extends RecyclerView.OnScrollListener {
    private final GraphView view;

    public GraphScrollListener(GraphView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView _recyclerView, int _scrollState) {
        super.onScrollStateChanged(_recyclerView, _scrollState);
        // The state is stored so onScrolled can tell drag-driven scrolling from settling.
        view.pendingIndex = _scrollState;
        if (_scrollState == RecyclerView.SCROLL_STATE_IDLE)
            view.refreshItems();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scroll steps while settling after a fling skip the refresh; the idle state change covers
        // them.
        if (view.pendingIndex == RecyclerView.SCROLL_STATE_DRAGGING)
            view.refreshItems();
    }
}
