/*
 * Adapter item listener that passes the selected item position to the phrase search fragment,
 * which scrolls the list to it.
 */
package app.search.filter;

import app.search.adapter.SearchResultsAdapter;

public class FilterChangeListener implements SearchResultsAdapter.ItemListener
{
    public final SearchPhraseFragment owner;

    public FilterChangeListener(SearchPhraseFragment context)
    {
        owner = context;
    }

    @Override
    public void onItemSelected(int itemPosition)
    {
        SearchPhraseFragment.scrollToPositionStatic(owner, itemPosition);
    }
}
