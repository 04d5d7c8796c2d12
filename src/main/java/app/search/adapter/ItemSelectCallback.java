/*
 * Tap handler for a landscape word row that toggles the adapter's shared expandedPosition, which
 * stores a word id rather than a list position, or -1 when nothing is expanded.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemSelectCallback implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;
    public final int position;
    public final SearchWordsAdapter.LandscapeWordViewHolder holder;

    public ItemSelectCallback(SearchWordsAdapter adapter, ScoreRecord item, int position, SearchWordsAdapter.LandscapeWordViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        // expand this item
        if (adapter.expandedPosition != item.getWordId()) {
            // The word id goes into the adapter field, while the listener receives the list
            // position captured when this callback was built.
            adapter.expandedPosition = item.getWordId();
            if (adapter.listener != null) {
                adapter.listener.onPositionSelected(position);
            }
        } else {
            // remove expand position
            adapter.expandedPosition = -1;
            // collapse all sub items
            if (!holder.topExpandable.isExpanded()) {
                holder.topExpandable.collapse();
            }

            // On a second tap on the same word, the id is cleared and the two content panels and
            // the sound panel are collapsed.
            holder.expandable1.collapse();
            holder.expandable2.collapse();
            holder.soundExpandable.collapse();
        }
        return false;
    }
}
