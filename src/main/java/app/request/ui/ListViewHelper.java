package app.request.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelper {

    /**
     * Used to set height of a listView to its size, usually called inside a ScollView
     * where we do not want to scroll inside a view inside a view and instead behave as
     * all items are added to the parent scroller
     *
     * @param listView
     */
    public static void fitListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Items are measured no wider than the list's current width, so the list must already
            // be laid out for a meaningful width.
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // A fresh view is created per item instead of recycling, so every row is measured
                // independently.
                view = listAdapter.getView(i, null, listView);
                view.measure(
                        width,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between items, hence count minus one; an empty adapter gives no
            // divider term.
            params.height = totalHeight
                    + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
}
