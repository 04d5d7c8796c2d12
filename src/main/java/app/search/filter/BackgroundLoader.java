/*
 * Runnable meant for a background thread that loads the current language's search words into the
 * owning fragment, then posts a ResultsBinder to the UI thread to show them; it does nothing
 * without a host activity.
 */
package app.search.filter;

import app.util.AppUtils;

/**
 * Loads all words for the current language from background thread
 */
public class BackgroundLoader implements Runnable {

    public final SearchWordFragment owner;

    public BackgroundLoader(SearchWordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SearchWordFragment.getHostActivity(owner) != null) {
            SearchWordFragment.setAllWords(owner, AppUtils.getWordsSearchData(SearchWordFragment.getHostActivity(owner)));

            SearchWordFragment.getHostActivity(owner).runOnUiThread(new ResultsBinder(this));
        }
    }
}
