/*
 * Click handler for a result row label: it dims the tapped view, and when the stored position lies
 * within the adapter's items it colors the label and reports that item to the adapter.
 */
package app.search.filter;

import android.view.View;
import android.widget.TextView;

import com.norvotix.R;

import androidx.core.content.ContextCompat;

/**
 * Handles a tap on a row label: highlights the label and passes the item's id to the adapter.
 */
public class ResultClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final int position;
    public final TextView label;

    public ResultClickListener(SearchResultAdapter adapter, int position, TextView label) {
        this.adapter = adapter;
        this.position = position;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The view is dimmed before the checks, so it dims even when position is out of range.
        v.setAlpha(0.386f);

        if (SearchResultAdapter.getItems(adapter) != null && !SearchResultAdapter.getItems(adapter).isEmpty() && position < SearchResultAdapter.getItems(adapter).size()) {
            label.setTextColor(ContextCompat.getColor(SearchResultAdapter.getContext(adapter), R.color.congr_color));

            // The item's order value is what the adapter receives as the id.
            int lessonId = SearchResultAdapter.getItems(adapter).get(position).getOrder();
            SearchResultAdapter.onStateChanged(adapter, SearchResultAdapter.getContext(adapter), lessonId, false, true);
        }
    }
}
