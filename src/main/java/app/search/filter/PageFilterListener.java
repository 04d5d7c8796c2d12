/*
 * Adapter position listener that forwards the chosen position to SearchWordFragment, which scrolls
 * the word list to it.
 */
package app.search.filter;

import app.search.adapter.SearchWordsAdapter;

public class PageFilterListener implements SearchWordsAdapter.PositionListener
{
    public final SearchWordFragment owner;

    public PageFilterListener(SearchWordFragment context)
    {
        owner = context;
    }

    @Override
    public void onPositionSelected(int itemPosition)
    {
        SearchWordFragment.scrollToPositionStatic(owner, itemPosition);
    }
}
