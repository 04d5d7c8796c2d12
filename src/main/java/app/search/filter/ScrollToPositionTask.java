/*
 * Deferred smooth scroll of the phrase list to a fixed position, run later with the layout manager
 * and scroller captured at creation.
 */
package app.search.filter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollToPositionTask implements Runnable
{
    public final SearchPhraseFragment owner;

    public final LinearLayoutManager layoutManager;
    public final RecyclerView.SmoothScroller scrollerHolder;
    public final int targetPosition;

    public ScrollToPositionTask(SearchPhraseFragment context, LinearLayoutManager manager, RecyclerView.SmoothScroller scroller, int position)
    {
        this.owner = context;
        this.layoutManager = manager;
        this.scrollerHolder = scroller;
        this.targetPosition = position;
    }

    @Override
    public void run()
    {
        // Only the layout manager is checked; the scroller must not be null.
        if (layoutManager != null)
        {
            // The target must be set before startSmoothScroll, which reads it to begin the scroll.
            scrollerHolder.setTargetPosition(targetPosition);
            layoutManager.startSmoothScroll(scrollerHolder);
        }
    }
}
