/*
 * Click handler for a landscape word row that flips the result's known flag through AppUtils,
 * updates both know icons of the row and posts a ProgressEvent on the default EventBus.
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

public class SearchToggleClickListener2 implements View.OnClickListener {

    public final SearchResultsAdapter panel;
    public final SearchResult item;
    public final SearchResultsAdapter.LandscapeWordHolder holder;

    public SearchToggleClickListener2(SearchResultsAdapter adapter, SearchResult result, SearchResultsAdapter.LandscapeWordHolder wordHolder) {
        this.panel = adapter;
        this.item = result;
        this.holder = wordHolder;
    }

    @Override
    public void onClick(View v) {
        // Saves the negation of the flag just read, so each click alternates known and unknown.
        AppUtils.saveKnownState(panel.getContext(), panel.getLanguageId(), 3, item.getRank(), !AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()));

        // The flag is read back after the save, so known maps to hidden_search and unknown to
        // shown_search. Only one drawable is fetched, and it is set on both the main and the top
        // icon.
        Drawable dr = ContextCompat.getDrawable(panel.getContext(), AppUtils.isWordKnown(panel.getContext(), panel.getLanguageId(), 3, item.getRank()) ? R.drawable.hidden_search : R.drawable.shown_search);

        holder.getKnowImage().setBackground(dr);
        holder.getKnowImageTop().setBackground(dr);

        EventBus.getDefault().post(new ProgressEvent(3, 102, item.getRank()));
    }

}
