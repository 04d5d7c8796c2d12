/*
 * Tap handler that opens the adapter's report dialog for the one search result it was built with;
 * the tapped view is not used and onTap always returns false.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class ItemFirstActionListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;

    public ItemFirstActionListener(SearchResultsAdapter adapter, SearchResult result) {
        this.panel = adapter;
        this.item = result;
    }

    @Override
    public boolean onTap(View v) {
        panel.showReportDialog(item);
        return false;
    }

}
