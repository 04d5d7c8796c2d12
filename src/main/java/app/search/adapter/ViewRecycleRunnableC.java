/*
 * Runnable bound to one adapter and one portrait word holder; when run, it queries the expanded
 * state of that holder's sound panel.
 */
package app.search.adapter;

public class ViewRecycleRunnableC implements Runnable {
    public final SearchWordsAdapter adapter;
    public final SearchWordsAdapter.WordViewHolder holder;

    public ViewRecycleRunnableC(SearchWordsAdapter adapter, SearchWordsAdapter.WordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.soundExpandable.isExpanded();
    }
}
