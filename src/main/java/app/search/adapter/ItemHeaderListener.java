/*
 * Tap handler that passes the bound result's index to the adapter's no-resources dialog; it
 * ignores the tapped view, and onTap always returns false.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class ItemHeaderListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;

    public ItemHeaderListener(SearchResultsAdapter adapter, SearchResult result) {
        this.panel = adapter;
        this.item = result;
    }

    @Override
    public boolean onTap(View v) {
        panel.showNoResourcesDialog(item.getIndex());
        return false;
    }

}
