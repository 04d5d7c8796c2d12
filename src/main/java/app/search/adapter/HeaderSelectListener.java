/*
 * Tap handler for a phrase row that toggles which result the adapter treats as expanded, keyed by
 * the result's rank rather than its position. A tap on a different row stores that row's rank and
 * reports its position to the adapter's listener. A tap on the row already expanded clears the id
 * and collapses its top, additional-info and sound sections.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class HeaderSelectListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final int position;
    public final SearchResultsAdapter.PhraseHolder holder;

    public HeaderSelectListener(SearchResultsAdapter adapter, SearchResult result, int position, SearchResultsAdapter.PhraseHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.position = position;
        this.holder = wordHolder;
    }

    @Override
    public boolean onTap(View v) {
        if (panel.getExpandedId() != item.getRank()) {
            panel.setExpandedId(item.getRank());
            // The listener is optional; without it only the expanded id changes and the tap still
            // returns false.
            if (panel.getListener() != null) {
                panel.getListener().onPositionSelected(position);
            }
            return false;
        }

        // Tapping the already expanded item collapses it again
        panel.setExpandedId(-1);

        holder.getTopExpandable().collapse();
        holder.getAdditionalInfo().collapse();
        holder.getSoundExpandable().collapse();
        return false;
    }

}
