/*
 * Click listener for a portrait word row that toggles the word's known flag in storage, updates
 * the row icon from the value read back, and posts a ProgressEvent with the word id on the default
 * EventBus.
 */
package app.search.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norvotix.R;

import app.lessons.model.ProgressEvent;
import app.score.ScoreRecord;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

public class SearchToggleLabelClickListener implements View.OnClickListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;
    public final SearchWordsAdapter.WordViewHolder holder;

    public SearchToggleLabelClickListener(SearchWordsAdapter adapter, ScoreRecord item, SearchWordsAdapter.WordViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // save new value
        boolean isKnown = !AppUtils.isWordKnown(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId());
        // Persists the negation of the stored flag; the icon step below queries storage again, so
        // a word just marked known gets hidden_search.
        AppUtils.saveKnownState(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId(), isKnown);
        // set new value into image
        Drawable drawable = ContextCompat.getDrawable(adapter.getContext(),
                AppUtils.isWordKnown(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId()) ?
                        R.drawable.hidden_search : R.drawable.shown_search);
        // Only the single isKnowImage of this holder type is updated.
        holder.isKnowImage.setBackground(drawable);
        // report
        EventBus.getDefault().post(new ProgressEvent(2, 102, item.getWordId()));
    }
}
