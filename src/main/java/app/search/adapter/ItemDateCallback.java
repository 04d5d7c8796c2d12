/*
 * Tap listener tied to one score record; a tap asks the adapter to show its no-resources dialog
 * for that record's presentation id, then onTap returns false.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemDateCallback implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;

    public ItemDateCallback(SearchWordsAdapter adapter, ScoreRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        adapter.showNoResourcesDialog(item.getPresentationId());
        return false;
    }
}
