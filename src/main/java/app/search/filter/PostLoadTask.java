/*
 * Second half of loading, run on the UI thread. It shows the loaded phrases, or applies the
 * current query again, then hides the loading state and starts two jobs.
 */
package app.search.filter;

public class PostLoadTask implements Runnable
{
    public final LoadTask owner;

    public PostLoadTask(LoadTask context)
    {
        this.owner = context;
    }

    @Override
    public void run()
    {
        // Each piece is checked again because the fragment may have lost its activity, adapter or
        // list while loading ran.
        if (SearchPhraseFragment.getHostActivity(owner.owner) != null && SearchPhraseFragment.getAllWords(owner.owner) != null && SearchPhraseFragment.getAdapter(owner.owner) != null &&
                SearchPhraseFragment.getRecyclerView(owner.owner) != null)
        {
            // languageId receives the number of loaded entries.
            owner.owner.languageId = SearchPhraseFragment.getAllWords(owner.owner).size();

            // With no query, the full list is shown unfiltered and the filter button appears.
            // Otherwise refreshView rebuilds the view for the existing query.
            if (SearchPhraseFragment.getQuery(owner.owner) == null)
            {
                SearchPhraseFragment.getAdapter(owner.owner).updateItems(SearchPhraseFragment.getAllWords(owner.owner), null, owner.owner.menuVisible);
                SearchPhraseFragment.getRecyclerView(owner.owner).setAdapter(SearchPhraseFragment.getAdapter(owner.owner));
                owner.owner.showFilterButton();
            }
            else
            {
                owner.owner.refreshView();
            }

            SearchPhraseFragment.hideLoading(owner.owner);

            owner.owner.startBatteryJob(3);
            owner.owner.startWordsJob(3);
        }
    }
}
