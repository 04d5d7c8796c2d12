/*
 * Tap listener bound to one adapter and one score record; a tap asks the adapter to play that
 * record's sound id, then onTap returns false.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemCheckCallback implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;

    public ItemCheckCallback(SearchWordsAdapter adapter, ScoreRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        adapter.playSound(item.getSoundId());
        return false;
    }
}
