/*
 * Attaches the word fragment's adapter to its list again and scrolls to a saved position.
 */
package app.search.filter;

public class RefreshTask implements Runnable
{
    public final SearchWordFragment results;
    public final int position;

    public RefreshTask(SearchWordFragment owner, int itemPosition)
    {
        this.results = owner;
        this.position = itemPosition;
    }

    @Override
    public void run()
    {
        SearchWordFragment.getRecyclerView(results).setAdapter(SearchWordFragment.getAdapter(results));
        // The scroll comes after setAdapter so that it targets the items of the adapter just
        // attached.
        SearchWordFragment.getRecyclerView(results).scrollToPosition(position);
    }
}
