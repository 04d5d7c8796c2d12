/*
 * Attaches the phrase fragment's adapter to its list again and scrolls to a saved position.
 */
package app.search.filter;

public class ResultsRefreshTask implements Runnable
{
    public final SearchPhraseFragment results;
    public final int position;

    public ResultsRefreshTask(SearchPhraseFragment owner, int itemPosition)
    {
        this.results = owner;
        this.position = itemPosition;
    }

    @Override
    public void run()
    {
        SearchPhraseFragment.getRecyclerView(results).setAdapter(SearchPhraseFragment.getAdapter(results));
        // The scroll comes after setAdapter so that it targets the items of the adapter just
        // attached.
        SearchPhraseFragment.getRecyclerView(results).scrollToPosition(position);
    }
}
