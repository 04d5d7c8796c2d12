/*
 * Runnable that calls notifyDataSetChanged on the adapter, skipping the call when the adapter
 * reports a null context.
 */
package app.search.adapter;

public class PanelRefreshRunnable implements Runnable {

    public final SearchResultsAdapter panel;

    public PanelRefreshRunnable(SearchResultsAdapter adapter) {
        this.panel = adapter;
    }

    @Override
    public void run() {
        if (panel.getContext() != null) {
            panel.notifyDataSetChanged();
        }
    }

}
