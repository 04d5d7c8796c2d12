/*
 * Tap listener holding one adapter and one score record; each tap hands the full record to
 * reportWord, and onTap returns false.
 */
package app.search.adapter;

import android.view.View;

import app.score.ScoreRecord;
import app.util.TouchFeedbackListener;

public class ItemLoadCallbackB implements TouchFeedbackListener.OnTapListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;

    public ItemLoadCallbackB(SearchWordsAdapter adapter, ScoreRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        adapter.reportWord(item);
        return false;
    }
}
