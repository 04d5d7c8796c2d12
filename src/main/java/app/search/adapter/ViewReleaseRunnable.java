/*
 * Runnable bound to one adapter and one portrait word holder; when run, it queries the expanded
 * state of that holder's top panel.
 */
package app.search.adapter;

public class ViewReleaseRunnable implements Runnable {
    public final SearchWordsAdapter adapter;
    public final SearchWordsAdapter.WordViewHolder holder;

    public ViewReleaseRunnable(SearchWordsAdapter adapter, SearchWordsAdapter.WordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.topExpandable.isExpanded();
    }
}
