/*
 * Shows GridItem notifications in a RecyclerView and turns taps on their buttons into removals
 * plus callbacks. Each item's id picks both the layout in onCreateViewHolder and the binding in
 * onBindViewHolder. Binding attaches a tap listener class to each button. Each of those removes
 * its row through removeItem and then calls one NotificationActionListener method with the item's
 * column index. markPending is a delayed path: it marks the item and posts a RemoveItemTask that
 * calls removeItem three seconds later.
 */
package ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.model2.GridItem;
import app.viewholder.DialogViewHolder;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * items is the caller's own list, not a copy, so removals here change it; pendingItems holds
     * rows marked by markPending.
     */
    public ArrayList<GridItem> items, pendingItems = new ArrayList<>();
    public Context context;
    public boolean enabled;

    /**
     * Maps each pending item to the RemoveItemTask posted for it on handler.
     */
    public HashMap<GridItem, Runnable> pendingRemovals = new HashMap<>();
    /**
     * It is created without a Looper argument, so it posts to the thread that built the adapter,
     * and that thread must have a Looper.
     */
    public Handler handler = new Handler();

    public NotificationActionListener listener;

    public interface NotificationActionListener {

        void onAccept(int type);

        void onDecline(int type);

        void onConfirm(int type);
    }

    public NotificationAdapter(Context context, ArrayList<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessors used by the tap listener classes and RemoveItemTask.
     */
    public static NotificationActionListener getListener(NotificationAdapter adapter) {
        return adapter.listener;
    }

    public static ArrayList getItems(NotificationAdapter adapter) {
        return adapter.items;
    }

    @Override
    public int getItemViewType(int position) {
        // The item id doubles as the view type; for example, id 3 inflates notification_type_two.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        DialogViewHolder mmHolder = null;

        // Ids 2 to 5 get their own layouts; every other id uses notification_type_null.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.notification_type_one, parent, false);
                mmHolder = new DialogViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.notification_type_two, parent, false);
                mmHolder = new DialogViewHolder(view);
                break;

            case 4:
                view = inflater.inflate(R.layout.notification_type_bonus, parent, false);
                mmHolder = new DialogViewHolder(view);
                break;

            case 5:
                view = inflater.inflate(R.layout.notification_type_speak, parent, false);
                mmHolder = new DialogViewHolder(view);
                break;

            default:
                view = inflater.inflate(R.layout.notification_type_null, parent, false);
                mmHolder = new DialogViewHolder(view);
                break;
        }

        return mmHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        GridItem item = items.get(viewHolder.getAdapterPosition());

        // Ids 1 and 4 get no text or listeners. Id 5 uses bindCompact, and every other id,
        // including 2 and 3, uses bindStandard; both casts hold because every created holder is a
        // DialogViewHolder.
        switch (item.getId()) {
            case 1:
            case 4: {
                break;
            }

            case 5: {
                bindCompact((DialogViewHolder) viewHolder, item);
                break;
            }

            default: {
                bindStandard((DialogViewHolder) viewHolder, item);
                break;
            }
        }
    }

    /**
     * Fills the yes/no layout. The icon shows only for column index 2, texts are set only where
     * the item has them, and the left and right buttons get NoClickListener and YesClickListener.
     */
    public final void bindCompact(final DialogViewHolder holder, final GridItem item) {
        if (item.getColumnIndex() == 2) {
            holder.getIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setVisibility(View.GONE);
        }

        // A null description leaves whatever text the view already held.
        if (item.getDescription() != null) {
            holder.getMessage().setText(item.getDescription());
        }

        if (item.getExtra() != null) {
            holder.getQuestion().setText(item.getExtra());
        }

        holder.getLeftText().setText(context.getResources().getString(R.string.button_no));
        holder.getRightText().setText(context.getResources().getString(R.string.button_yes));

        TouchFeedbackListener touchFeedback = new TouchFeedbackListener(holder.getLeftButton(), true);
        touchFeedback.setOnTapListener(new NoClickListener(this, holder, item));

        touchFeedback = new TouchFeedbackListener(holder.getRightButton(), true);
        touchFeedback.setOnTapListener(new YesClickListener(this, holder, item));
    }

    /**
     * Wires each button only if the holder has it: left to AcceptClickListener, right to
     * DeclineClickListener and center to ConfirmClickListener.
     */
    public final void bindStandard(final DialogViewHolder holder, final GridItem item) {
        if (item.getDescription() != null) {
            holder.getMessage().setText(item.getDescription());
        }

        // Only column index 1 replaces the button labels with no and yes; other rows keep the
        // labels from the layout.
        if (item.getColumnIndex() == 1) {
            holder.getLeftText().setText(context.getResources().getString(R.string.button_no));
            holder.getRightText().setText(context.getResources().getString(R.string.button_yes));
        }

        TouchFeedbackListener touchFeedback;
        if (holder.getLeftButton() != null) {
            touchFeedback = new TouchFeedbackListener(holder.getLeftButton(), true);
            touchFeedback.setOnTapListener(new AcceptClickListener(this, holder, item));
        }

        if (holder.getRightButton() != null) {
            touchFeedback = new TouchFeedbackListener(holder.getRightButton(), true);
            touchFeedback.setOnTapListener(new DeclineClickListener(this, holder, item));
        }

        if (holder.getCenterButton() != null) {
            touchFeedback = new TouchFeedbackListener(holder.getCenterButton(), true);
            touchFeedback.setOnTapListener(new ConfirmClickListener(this, holder, item));
        }
    }

    public void setListener(NotificationActionListener liust) {
        this.listener = liust;
    }

    /**
     * Calls AppUtils.deleteNotifications with the item's id, column and row, then drops the item
     * from the list. Negative or out-of-range positions, such as -1 from a holder or from indexOf,
     * do nothing. Example: removing position 0 of a one-item list notifies a removal at 0 and then
     * an insertion at 0.
     */
    public void removeItem(int position) {
        if (position > -1) {
            if (items != null && items.size() > position) {

                GridItem tempItem = items.get(position);

                AppUtils.deleteNotifications(context,
                        tempItem.getId(),
                        tempItem.getColumnIndex(),
                        tempItem.getRowIndex());

                if (items.contains(tempItem)) {
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Keep a placeholder row so the list is never empty
                    if (items.isEmpty()) {
                        items.add(new GridItem(1, 0, 0, null, null));
                        notifyItemInserted(0);
                    }
                }
            }
        }
    }

    /**
     * Marks the row at position once, so a second call for the same item posts nothing.
     * notifyItemChanged rebinds the row, and RemoveItemTask runs 3000 ms later on handler.
     */
    public void markPending(int position) {
        GridItem item = items.get(position);
        if (!pendingItems.contains(item)) {
            pendingItems.add(item);

            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new RemoveItemTask(this, item);
            handler.postDelayed(pendingRemovalRunnable, 3000);
            pendingRemovals.put(item, pendingRemovalRunnable);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isPending(int position) {
        GridItem item = items.get(position);
        return pendingItems.contains(item);
    }
}
