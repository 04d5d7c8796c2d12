/*
 * Click handler for the label that FlowWrapListener shows. It passes true to the owner's
 * setLimitRows, hides the label, shows the overflow layout and moves the collected wrapped views
 * into it.
 */
package app.search.filter;

import android.view.View;

import java.util.ArrayList;

public class ExpandClickListener2 implements View.OnClickListener {

    public final FlowWrapListener holder;

    public final ArrayList views;

    public ExpandClickListener2(FlowWrapListener holder, ArrayList views) {
        this.holder = holder;
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        FilterMainFragment.setLimitRows(holder.owner, true);
        holder.moreLabel.setVisibility(View.GONE);
        holder.overflowLayout.setVisibility(View.VISIBLE);
        // Each view is removed from flowLayout before addView, because Android will not add a view
        // that still has a parent.
        for (Object object : views) {
            View v = (View) object;
            holder.flowLayout.removeView(v);
            holder.overflowLayout.addView(v);
        }
    }
}
