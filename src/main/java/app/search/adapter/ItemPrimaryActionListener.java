/*
 * Tap handler that asks the adapter to play the normal-speed sound at the bound result's offset;
 * it ignores the tapped view, and onTap always returns false.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class ItemPrimaryActionListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;

    public ItemPrimaryActionListener(SearchResultsAdapter adapter, SearchResult result) {
        this.panel = adapter;
        this.item = result;
    }

    @Override
    public boolean onTap(View v) {
        panel.playNormalSound(item.getOffset());
        return false;
    }

}
