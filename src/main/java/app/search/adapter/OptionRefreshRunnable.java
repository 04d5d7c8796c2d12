/*
 * Runnable bound to one locked phrase row of SearchResultsAdapter; each run queries whether that
 * row's additional-info section is expanded.
 */
package app.search.adapter;

public class OptionRefreshRunnable implements Runnable {

    public final SearchResultsAdapter panel;
    public final SearchResultsAdapter.LockedPhraseHolder holder;

    public OptionRefreshRunnable(SearchResultsAdapter adapter, SearchResultsAdapter.LockedPhraseHolder holderRef) {
        this.panel = adapter;
        this.holder = holderRef;
    }

    @Override
    public void run() {
        holder.getAdditionalInfo().isExpanded();
    }

}
