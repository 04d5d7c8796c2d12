/*
 * Handles a tap on the left, No button that bindCompact wires. It removes the row, then reports
 * onDecline with the item's column index if a listener is set.
 */
package ui.adapter;

import android.view.View;

import app.model2.GridItem;
import app.viewholder.DialogViewHolder;
import app.util.TouchFeedbackListener;

public class NoClickListener implements TouchFeedbackListener.OnTapListener {

    public final GridItem item;
    public final NotificationAdapter adapter;
    public final DialogViewHolder holder;

    public NoClickListener(NotificationAdapter adapter, DialogViewHolder holder, GridItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTap(View view) {

        // Deletion through removeItem runs before the listener is called.
        adapter.removeItem(holder.getAdapterPosition());

        if (NotificationAdapter.getListener(adapter) != null) {
            NotificationAdapter.getListener(adapter).onDecline(item.getColumnIndex());
        }
        return false;
    }
}
