/*
 * Handles a tap on the right button that bindStandard wires. It removes the row, then reports
 * onAccept with the item's column index if a listener is set.
 */
package ui.adapter;

import android.view.View;

import app.model2.GridItem;
import app.viewholder.DialogViewHolder;
import app.util.TouchFeedbackListener;

public class DeclineClickListener implements TouchFeedbackListener.OnTapListener {

    public final GridItem item;
    public final NotificationAdapter adapter;
    public final DialogViewHolder holder;

    public DeclineClickListener(NotificationAdapter adapter, DialogViewHolder holder, GridItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTap(View view) {

        // getAdapterPosition gives -1 for a holder without a position, and removeItem ignores -1.
        adapter.removeItem(holder.getAdapterPosition());

        if (NotificationAdapter.getListener(adapter) != null) {
            NotificationAdapter.getListener(adapter).onAccept(item.getColumnIndex());
        }
        return false;
    }
}
