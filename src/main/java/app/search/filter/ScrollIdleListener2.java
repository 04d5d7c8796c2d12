package app.search.filter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener that removes itself, refreshes the whole dataset and sets up the
 * scroll listener again once scrolling reaches SCROLL_STATE_IDLE.
 */
public class ScrollIdleListener2 extends RecyclerView.OnScrollListener {

    public final SearchWordFragment owner;

    public ScrollIdleListener2(SearchWordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The listener is removed before the refresh and registered again after it, so one
            // idle state triggers a single refresh.
            recyclerView.removeOnScrollListener(this);

            SearchWordFragment.getAdapter(owner).notifyDataSetChanged();

            SearchWordFragment.setupScrollListener(owner);
        }
    }
}
