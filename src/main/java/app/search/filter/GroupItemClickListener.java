/*
 * Click handler for one lesson entry inside a result row: it dims the tapped view, looks up the
 * lesson in the row's lesson list and reports its id to the adapter, then colors the row's count
 * label. Nothing happens when the adapter has no items or the row has no lessons.
 */
package app.search.filter;

import android.view.View;
import android.widget.TextView;

import com.norvotix.R;

import androidx.core.content.ContextCompat;

/**
 * Handles a tap on a lesson of a group row: passes the lesson id to the adapter and highlights the label.
 */
public class GroupItemClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final int position;
    public final View itemView;
    public final TextView countView;

    public GroupItemClickListener(SearchResultAdapter adapter, int position, View itemView, TextView countView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        if (SearchResultAdapter.getItems(adapter) != null && SearchResultAdapter.getItems(adapter).size() > 0 && SearchResultAdapter.getItems(adapter).get(position).getLessons() != null && SearchResultAdapter.getItems(adapter).get(position).getLessons().size() > 0) {
            v.setAlpha(0.386f);

            // The item view's tag holds the lesson's index in the row's list as text; it is parsed
            // and used to pick the lesson whose id is passed on.
            int exerciseId = SearchResultAdapter.getItems(adapter).get(position).getLessons().get(Integer.parseInt(itemView.getTag().toString())).getId();
            SearchResultAdapter.onStateChanged(adapter, SearchResultAdapter.getContext(adapter), exerciseId, false, true);

            countView.setText(countView.getText().toString());
            countView.setTextColor(ContextCompat.getColor(SearchResultAdapter.getContext(adapter), R.color.congr_color));
        }
    }
}
