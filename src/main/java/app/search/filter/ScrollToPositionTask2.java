/*
 * Runnable that aims a smooth scroller at a stored position and starts it on the given layout
 * manager.
 */
package app.search.filter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Runnable that scrolls the list to a position with the given smooth scroller.
 */
public class ScrollToPositionTask2 implements Runnable {

    public final SearchWordFragment owner;
    public final LinearLayoutManager layoutManager;
    public final RecyclerView.SmoothScroller scroller;
    public final int position;

    public ScrollToPositionTask2(SearchWordFragment owner, LinearLayoutManager layoutManager, RecyclerView.SmoothScroller scroller, int position) {
        this.owner = owner;
        this.layoutManager = layoutManager;
        this.scroller = scroller;
        this.position = position;
    }

    @Override
    public void run() {
        // Nothing happens without a layout manager; the scroller must be non-null and gets its
        // target just before it starts.
        if (layoutManager != null) {
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
    }
}
