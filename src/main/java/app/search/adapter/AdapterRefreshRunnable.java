/*
 * Runnable that refreshes the shared search-words adapter, but only while the adapter still
 * returns a non-null context.
 */
package app.search.adapter;

public class AdapterRefreshRunnable implements Runnable {
    public final SearchWordsAdapter adapter;

    public AdapterRefreshRunnable(SearchWordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.getContext() != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
