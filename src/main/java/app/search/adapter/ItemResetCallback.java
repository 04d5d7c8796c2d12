/*
 * Tap handler for a portrait word row that toggles which row is expanded. The adapter's shared
 * expandedPosition field holds the word id of the expanded row, or -1 when no row is expanded.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemResetCallback implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;
    public final int position;
    public final SearchWordsAdapter.WordViewHolder holder;

    public ItemResetCallback(SearchWordsAdapter adapter, ScoreRecord item, int position, SearchWordsAdapter.WordViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        // expand this item
        if (adapter.expandedPosition != item.getWordId()) {
            // A new word only records its id and reports the list position to the listener, if one
            // is set; this branch collapses no panels itself.
            adapter.expandedPosition = item.getWordId();
            if (adapter.listener != null) {
                adapter.listener.onPositionSelected(position);
            }
        } else {
            // remove expand position
            adapter.expandedPosition = -1;
            // collapse all sub items
            holder.topExpandable.collapse();
            holder.genExpandable.collapse();
            holder.additionalInfoExpandable.collapse();
            holder.soundExpandable.collapse();
        }
        return false;
    }
}
