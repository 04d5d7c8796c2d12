/*
 * Click handler for a landscape word row. It toggles the result's known flag through AppUtils,
 * refreshes the row's two know icons and posts a ProgressEvent on the default EventBus.
 */
package app.search.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norvotix.R;

import app.util.AppUtils;
import app.score.SearchResult;
import app.lessons.model.ProgressEvent;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

public class SearchVisibilityClickListener implements View.OnClickListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final SearchResultsAdapter.LandscapeWordHolder holder;

    public SearchVisibilityClickListener(SearchResultsAdapter adapter, SearchResult result, SearchResultsAdapter.LandscapeWordHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.holder = wordHolder;
    }

    @Override
    public void onClick(View v) {
        // The current flag is read and its opposite is saved, so repeated clicks switch back and
        // forth.
        AppUtils.saveKnownState(panel.getContext(), panel.getLanguageId(), 3, item.getRank(), !AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()));

        // Reading again after saving makes the icons follow the new state. For example, a known
        // word is saved as unknown and both icons get shown_search; the next click gives
        // hidden_search.
        Drawable dr = ContextCompat.getDrawable(panel.getContext(), AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()) ? R.drawable.hidden_search : R.drawable.shown_search);

        holder.getKnowImage().setBackground(dr);
        holder.getKnowImageTop().setBackground(dr);

        EventBus.getDefault().post(new ProgressEvent(3, 102, item.getRank()));
    }

}
