/*
 * Tap handler that asks the adapter to play the slow sound at the bound result's offset; it
 * ignores the tapped view, and onTap always returns false.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class ItemSecondaryActionListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;

    public ItemSecondaryActionListener(SearchResultsAdapter adapter, SearchResult result) {
        this.panel = adapter;
        this.item = result;
    }

    @Override
    public boolean onTap(View v) {
        panel.playSlowSound(item.getOffset());
        return false;
    }

}
