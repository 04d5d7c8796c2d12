/*
 * Runnable working on SearchWordsAdapter rather than SearchResultsAdapter. It expands the top
 * section of one landscape word view holder, then queries the expanded state of its other three
 * sections.
 */
package app.search.adapter;

public class PanelHolderRefreshRunnable implements Runnable {

    public final SearchWordsAdapter panel;

    public final SearchWordsAdapter.LandscapeWordViewHolder holder;

    public PanelHolderRefreshRunnable(SearchWordsAdapter adapter, SearchWordsAdapter.LandscapeWordViewHolder holderRef) {
        this.panel = adapter;
        this.holder = holderRef;
    }

    @Override
    public void run() {
        holder.topExpandable.expand();
        holder.expandable1.isExpanded();
        holder.expandable2.isExpanded();
        holder.soundExpandable.isExpanded();
    }

}
