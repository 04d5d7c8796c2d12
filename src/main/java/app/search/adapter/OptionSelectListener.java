/*
 * Tap handler for a landscape word row that toggles which result the adapter treats as expanded,
 * keyed by rank. A tap on another row stores that row's rank and tells the optional listener its
 * position. A repeat tap on the expanded row clears the id and collapses the row's sections.
 */
package app.search.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;
import app.score.SearchResult;

public class OptionSelectListener implements TouchFeedbackListener.OnTapListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final int position;
    public final SearchResultsAdapter.LandscapeWordHolder holder;

    public OptionSelectListener(SearchResultsAdapter adapter, SearchResult result, int position, SearchResultsAdapter.LandscapeWordHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.position = position;
        this.holder = wordHolder;
    }

    @Override
    public boolean onTap(View v) {
        // For example, with rank 7 expanded, tapping the row of rank 4 stores 4; tapping rank 4
        // again stores -1 and collapses it.
        if (panel.getExpandedId() != item.getRank()) {
            panel.setExpandedId(item.getRank());
            if (panel.getListener() != null) {
                panel.getListener().onPositionSelected(position);
            }
            return false;
        }

        // Tapping the already expanded item collapses it again
        panel.setExpandedId(-1);

        if (!holder.getTopExpandable().isExpanded()) {
            holder.getTopExpandable().collapse();
        }

        holder.getExpandable1().collapse();
        holder.getExpandable2().collapse();
        holder.getSoundExpandable().collapse();
        return false;
    }

}
