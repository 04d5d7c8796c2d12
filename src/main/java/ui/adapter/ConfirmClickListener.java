/*
 * Handles a tap on the center button that bindStandard wires. It removes the row, then reports
 * onConfirm with the item's column index if a listener is set.
 */
package ui.adapter;

import android.view.View;

import app.model2.GridItem;
import app.viewholder.DialogViewHolder;
import app.util.TouchFeedbackListener;

public class ConfirmClickListener implements TouchFeedbackListener.OnTapListener {

    public final GridItem item;
    public final NotificationAdapter adapter;
    public final DialogViewHolder holder;

    public ConfirmClickListener(NotificationAdapter adapter, DialogViewHolder holder, GridItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTap(View view) {

        adapter.removeItem(holder.getAdapterPosition());

        // The removal happens whether or not a listener exists; only the callback is skipped.
        if (NotificationAdapter.getListener(adapter) != null) {
            NotificationAdapter.getListener(adapter).onConfirm(item.getColumnIndex());
        }
        return false;
    }
}
