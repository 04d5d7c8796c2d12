/*
 * Click handler that flips a phrase row's known flag through AppUtils, then updates the row's know
 * icon and posts a ProgressEvent on the default EventBus.
 */
package app.search.adapter;

import android.view.View;

import com.norvotix.R;

import app.util.AppUtils;
import app.score.SearchResult;
import app.lessons.model.ProgressEvent;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

public class HeaderToggleClickListener implements View.OnClickListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final SearchResultsAdapter.PhraseHolder holder;

    public HeaderToggleClickListener(SearchResultsAdapter adapter, SearchResult result, SearchResultsAdapter.PhraseHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.holder = wordHolder;
    }

    @Override
    public void onClick(View v) {
        // Reads the current flag and saves its negation, so repeated clicks alternate between
        // known and unknown.
        AppUtils.saveKnownState(panel.getContext(), panel.getLanguageId(), 3, item.getRank(), !AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()));

        // The flag is read back after saving, so the icon shows the new state. A word that was
        // unknown is saved as known and gets hidden_search; a known word becomes unknown and gets
        // shown_search.
        holder.getKnowImage().setBackground(ContextCompat.getDrawable(panel.getContext(), AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()) ? R.drawable.hidden_search : R.drawable.shown_search));

        EventBus.getDefault().post(new ProgressEvent(3, 102, item.getRank()));
    }

}
