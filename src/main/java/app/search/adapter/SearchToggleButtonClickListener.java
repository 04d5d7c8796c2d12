/*
 * Click listener for a locked word row that flips the word's known flag. It reads the stored flag,
 * saves its negation, reads it back to choose the row's icon, and posts a ProgressEvent with the
 * word id on the default EventBus.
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

public class SearchToggleButtonClickListener implements View.OnClickListener {
    public final SearchWordsAdapter adapter;
    public final ScoreRecord item;
    public final SearchWordsAdapter.LockedWordViewHolder holder;

    public SearchToggleButtonClickListener(SearchWordsAdapter adapter, ScoreRecord item, SearchWordsAdapter.LockedWordViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // save new value
        boolean isKnown = !AppUtils.isWordKnown(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId());
        // The icon below rereads the stored flag instead of reusing isKnown; for example, a word
        // stored as not known is saved as known and gets hidden_search.
        AppUtils.saveKnownState(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId(), isKnown);
        // set new value into image
        Drawable drawable = ContextCompat.getDrawable(adapter.getContext(),
                AppUtils.isWordKnown(adapter.getContext(), adapter.getLanguage(), 2, item.getWordId()) ?
                        R.drawable.hidden_search : R.drawable.shown_search);
        // This holder type has a single icon view, so only isKnowImage is restyled.
        holder.isKnowImage.setBackground(drawable);
        // report
        EventBus.getDefault().post(new ProgressEvent(2, 102, item.getWordId()));
    }
}
