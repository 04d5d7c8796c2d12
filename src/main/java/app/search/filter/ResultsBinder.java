/*
 * Runs on the UI thread after BackgroundLoader has stored the words, and does nothing if the host
 * activity, word list, adapter or list view is missing.
 */
package app.search.filter;

import java.util.Collections;

/**
 * Applies loaded words to the UI
 */
public class ResultsBinder implements Runnable {

    public final BackgroundLoader loader;

    public ResultsBinder(BackgroundLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (SearchWordFragment.getHostActivity(loader.owner) != null && SearchWordFragment.getAllWords(loader.owner) != null && SearchWordFragment.getAdapter(loader.owner) != null && SearchWordFragment.getRecyclerView(loader.owner) != null) {
            loader.owner.languageId = SearchWordFragment.getAllWords(loader.owner).size();

            // Without a query the words are sorted by the fragment's default comparator and bound
            // to the adapter directly; with a query refreshView rebuilds the shown list instead.
            if (SearchWordFragment.getQuery(loader.owner) == null) {
                Collections.sort(SearchWordFragment.getAllWords(loader.owner), SearchWordFragment.getDefaultComparator(loader.owner));
                SearchWordFragment.getAdapter(loader.owner).updateItems(SearchWordFragment.getAllWords(loader.owner), null, SearchWordFragment.isVisible(loader.owner));

                SearchWordFragment.getRecyclerView(loader.owner).setAdapter(SearchWordFragment.getAdapter(loader.owner));
                loader.owner.showFilterButton();
            } else {
                loader.owner.refreshView();
            }

            // Progress levels and known ids are loaded only after the words are shown, always for
            // type 2.
            SearchWordFragment.hideLoading(loader.owner);
            loader.owner.startBatteryJob(2);
            loader.owner.startWordsJob(2);
        }
    }
}
