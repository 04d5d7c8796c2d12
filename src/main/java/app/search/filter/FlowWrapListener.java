/*
 * One-shot layout listener that runs after flowLayout is laid out. It finds the children that fall
 * below the first row, and if there are any it shows moreLabel and gives it an
 * ExpandClickListener2 that holds those children.
 */
package app.search.filter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class FlowWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FilterMainFragment owner;

    public final FlowLayout flowLayout;

    public final TextView moreLabel;

    public final FlowLayout overflowLayout;

    public FlowWrapListener(FilterMainFragment owner,
                            FlowLayout flowLayout,
                            TextView moreLabel,
                            FlowLayout overflowLayout) {
        this.owner = owner;
        this.flowLayout = flowLayout;
        this.moreLabel = moreLabel;
        this.overflowLayout = overflowLayout;
    }

    @Override
    public void onGlobalLayout() {
        // previousX actually tracks the Y of the last row seen, and limit counts rows starting at
        // 1. Every child from the first one whose Y exceeds 0 onward is collected. Example:
        // children at Y 0, 0, 40, 40 and 80 raise limit to 2 at the third child, so the last three
        // are collected.
        float previousX = 0;
        int limit = 1;
        ArrayList views = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View v = flowLayout.getChildAt(i);
            if (v.getY() > previousX) {
                previousX = v.getY();
                limit++;
            }
            if (limit >= 2)
                views.add(v);
        }

        if (!views.isEmpty()) {
            moreLabel.setVisibility(View.VISIBLE);
            moreLabel.setOnClickListener(new ExpandClickListener2(this, views));
        }

        // Unregistering keeps this to a single pass, so later layouts, such as the one after views
        // move into overflowLayout, don't rebuild the list or replace the label's listener.
        flowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
