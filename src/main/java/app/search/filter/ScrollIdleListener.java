/*
 * One-shot scroll listener for the phrase list that waits for scrolling to stop and then refreshes
 * the whole adapter.
 */
package app.search.filter;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollIdleListener extends RecyclerView.OnScrollListener
{
    public final SearchPhraseFragment owner;

    public ScrollIdleListener(SearchPhraseFragment context)
    {
        owner = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // The listener removes itself before the refresh so it fires once. setupScrollListener
            // then lets the fragment attach its scroll handling again.
            recyclerView.removeOnScrollListener(this);
            SearchPhraseFragment.getAdapter(owner).notifyDataSetChanged();
            SearchPhraseFragment.setupScrollListener(owner);
        }
    }
}
