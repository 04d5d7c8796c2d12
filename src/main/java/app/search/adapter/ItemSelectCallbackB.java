/*
 * Tap handler for a locked word row that toggles the adapter's shared expandedPosition, which
 * holds a word id, or -1 when nothing is expanded.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemSelectCallbackB implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;
    public final int position;
    public final SearchWordsAdapter.LockedWordViewHolder holder;

    public ItemSelectCallbackB(SearchWordsAdapter adapter, ScoreRecord item, int position, SearchWordsAdapter.LockedWordViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        // expand this item
        if (adapter.expandedPosition != item.getWordId()) {
            // Selecting a different word records its id and reports the captured list position to
            // the listener, if one is set.
            adapter.expandedPosition = item.getWordId();
            if (adapter.listener != null) {
                adapter.listener.onPositionSelected(position);
            }
        } else {
            // remove expand position
            adapter.expandedPosition = -1;
            // collapse all sub items
            holder.genExpandable.collapse();
            holder.additionalInfoExpandable.collapse();
            holder.soundExpandable.collapse();
        }
        return false;
    }
}
