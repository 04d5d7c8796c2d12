/*
 * Turns a click on a result row into an item action: the row position is read from the clicked
 * view's tag and passed, with the three layouts captured at construction, to the adapter's current
 * listener.
 */
package app.search.filter;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.fragments.bottom_menu.search.ExpandableRelativeLayout;

public class ExpandClickListener implements View.OnClickListener{

     public final SearchResultAdapter adapter;
     public final ExpandableRelativeLayout expandLayout;

     public final LinearLayout itemsLayout;

     public final LinearLayout phonemeLayout;

    public ExpandClickListener(SearchResultAdapter adapter, ExpandableRelativeLayout expandLayout, LinearLayout itemsLayout, LinearLayout buttonLayout) {
        this.adapter = adapter;
        this.expandLayout = expandLayout;
        this.itemsLayout = itemsLayout;
        this.phonemeLayout = buttonLayout;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no listener is set, and the tag must be an Integer, as the adapter
        // sets on the row, or the cast fails.
        if (SearchResultAdapter.getListener(adapter) != null) {
            SearchResultAdapter.getListener(adapter).onItemAction(view, (int) view.getTag(), expandLayout, itemsLayout, phonemeLayout);
        }
    }
}
