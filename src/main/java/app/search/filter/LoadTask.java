/*
 * Loads the phrases for search into the fragment, then hands off to PostLoadTask on the UI thread
 * to display them.
 */
package app.search.filter;

import app.util.AppUtils;

public class LoadTask implements Runnable
{
    public final SearchPhraseFragment owner;

    public LoadTask(SearchPhraseFragment context)
    {
        this.owner = context;
    }

    @Override
    public void run()
    {
        if (SearchPhraseFragment.getHostActivity(owner) != null)
        {
            SearchPhraseFragment.setAllWords(owner, AppUtils.getPhrasesForSearch(SearchPhraseFragment.getHostActivity(owner)));

            // PostLoadTask touches views, which Android allows only on the UI thread, so it is
            // posted there instead of run inline.
            SearchPhraseFragment.getHostActivity(owner).runOnUiThread(new PostLoadTask(this));
        }
    }
}
