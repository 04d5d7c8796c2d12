/*
 * Click handler that flips a locked phrase row's known flag through AppUtils. It then sets the
 * row's know icon from the saved state and posts a ProgressEvent on the default EventBus.
 */
package app.search.adapter;

import android.view.View;

import com.norvotix.R;

import app.util.AppUtils;
import app.score.SearchResult;
import app.lessons.model.ProgressEvent;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

public class OptionVisibilityClickListener implements View.OnClickListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final SearchResultsAdapter.LockedPhraseHolder holder;

    public OptionVisibilityClickListener(SearchResultsAdapter adapter, SearchResult result, SearchResultsAdapter.LockedPhraseHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.holder = wordHolder;
    }

    @Override
    public void onClick(View v) {
        // Saves the negation of the flag just read, so each click alternates between known and
        // unknown.
        AppUtils.saveKnownState(panel.getContext(), panel.getLanguageId(), 3, item.getRank(), !AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()));

        // Read back after the save, so the icon matches the new state. For example, an unknown
        // word is saved as known and shows hidden_search; clicking again saves unknown and shows
        // shown_search.
        holder.getKnowImage().setBackground(ContextCompat.getDrawable(panel.getContext(), AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()) ? R.drawable.hidden_search : R.drawable.shown_search));

        EventBus.getDefault().post(new ProgressEvent(3, 102, item.getRank()));
    }

}
