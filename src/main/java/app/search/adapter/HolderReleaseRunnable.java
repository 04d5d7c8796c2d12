/*
 * Runnable bound to one adapter and one locked-word row holder; when run, it queries the expanded
 * state of that row's additional-info panel.
 */
package app.search.adapter;

public class HolderReleaseRunnable implements Runnable {
    public final SearchWordsAdapter adapter;
    public final SearchWordsAdapter.LockedWordViewHolder holder;

    public HolderReleaseRunnable(SearchWordsAdapter adapter, SearchWordsAdapter.LockedWordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.additionalInfoExpandable.isExpanded();
    }
}
