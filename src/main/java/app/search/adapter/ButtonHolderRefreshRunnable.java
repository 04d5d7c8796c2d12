/*
 * Runnable that resets the top expandable section of one SearchResultsAdapter landscape word row.
 * It then queries whether that row's two other expandables and its sound expandable are expanded.
 */
package app.search.adapter;

public class ButtonHolderRefreshRunnable implements Runnable {

    public final SearchResultsAdapter panel;
    public final SearchResultsAdapter.LandscapeWordHolder holder;

    public ButtonHolderRefreshRunnable(SearchResultsAdapter adapter, SearchResultsAdapter.LandscapeWordHolder holderRef) {
        this.panel = adapter;
        this.holder = holderRef;
    }

    @Override
    public void run() {
        holder.getTopExpandable().reset();
        holder.getExpandable1().isExpanded();
        holder.getExpandable2().isExpanded();
        holder.getSoundExpandable().isExpanded();
    }

}
