/*
 * Tap handler for a locked phrase row. When its rank is not the adapter's expanded id, that rank
 * becomes expanded and the listener, if set, receives the position. Otherwise the id is reset to
 * -1 and the additional-info and sound sections collapse.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class OptionToggleListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final int position;
    public final SearchResultsAdapter.LockedPhraseHolder holder;

    public OptionToggleListener(SearchResultsAdapter adapter, SearchResult result, int position, SearchResultsAdapter.LockedPhraseHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.position = position;
        this.holder = wordHolder;
    }

    @Override
    public boolean onTap(View v) {
        if (panel.getExpandedId() != item.getRank()) {
            panel.setExpandedId(item.getRank());
            // A null listener is allowed; the expanded id is still updated and the tap still
            // returns false.
            if (panel.getListener() != null) {
                panel.getListener().onPositionSelected(position);
            }
            return false;
        }

        // Tapping the already expanded item collapses it again
        panel.setExpandedId(-1);

        holder.getAdditionalInfo().collapse();
        holder.getSoundExpandable().collapse();
        return false;
    }

}
