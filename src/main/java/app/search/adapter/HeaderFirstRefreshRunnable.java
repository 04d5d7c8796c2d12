/*
 * Runnable bound to one phrase row of SearchResultsAdapter; each run queries whether that row's
 * additional-info section is expanded.
 */
package app.search.adapter;

public class HeaderFirstRefreshRunnable implements Runnable {

    public final SearchResultsAdapter panel;
    public final SearchResultsAdapter.PhraseHolder holder;

    public HeaderFirstRefreshRunnable(SearchResultsAdapter adapter, SearchResultsAdapter.PhraseHolder holderRef) {
        this.panel = adapter;
        this.holder = holderRef;
    }

    @Override
    public void run() {
        holder.getAdditionalInfo().isExpanded();
    }

}
