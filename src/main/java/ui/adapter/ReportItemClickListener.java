/*
 * Forwards a tap on a report row's report button to the ReportAdapter's listener, passing the row
 * position and its ListItem. With no listener set, the tap does nothing.
 */
package ui.adapter;

import android.view.View;

import app.model2.ListItem;
import app.viewholder.SynonymViewHolder;
import app.util.TouchFeedbackListener;

public class ReportItemClickListener implements TouchFeedbackListener.OnTapListener {

    public final ReportAdapter adapter;
    public final SynonymViewHolder holder;
    public final ListItem item;

    public ReportItemClickListener(ReportAdapter adapter, SynonymViewHolder holder, ListItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTap(View view) {
        if (ReportAdapter.getListener(adapter) != null) {
            // The position is taken at tap time, not at bind time.
            ReportAdapter.getListener(adapter).onItemClick(holder.getAdapterPosition(), item);
        }
        return false;
    }
}
