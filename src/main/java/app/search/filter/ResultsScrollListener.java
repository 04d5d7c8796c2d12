/*
 * Scroll listener for the phrase search list that refreshes the list when scrolling settles or
 * stops.
 */
package app.search.filter;

import androidx.recyclerview.widget.RecyclerView;

public class ResultsScrollListener extends RecyclerView.OnScrollListener
{
    public final SearchPhraseFragment owner;

    public ResultsScrollListener(SearchPhraseFragment context)
    {
        this.owner = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        // Dragging is ignored. The refresh needs both the filter bar and the adapter to exist, so
        // it is skipped until both are set up.
        if(owner.filterBar != null && (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) && SearchPhraseFragment.getAdapter(owner) != null)
        {
            owner.refreshList();
        }
    }
}
