/*
 * Shows each ReviewRuleGroup as a row with its name, a rule count, a checkbox that mirrors the
 * group's expanded flag, and a battery image chosen by the group id. Each bind attaches a
 * TouchFeedbackListener to the row container and hands taps to a BatteryCheckClickListener. That
 * listener toggles the checkbox and, once setOnBatteryCheckedListener has created the
 * ListenerHolder, reports the row position to the registered OnBatteryCheckedListener. The
 * constructor keeps the caller's list itself, so later changes to that list are what the adapter
 * reads.
 */
package app.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;
import app.review.model.ReviewRuleGroup;

import java.util.ArrayList;

public class BatteryAdapter extends RecyclerView.Adapter<BatteryAdapter.BatteryViewHolder> {
    public final Context context;
    /**
     * Backing list, shared with the caller; getItemCount and onBindViewHolder both read it
     * directly.
     */
    public ArrayList<ReviewRuleGroup> batteries;
    /**
     * Null until setOnBatteryCheckedListener runs, and BatteryCheckClickListener checks for that
     * before dispatching.
     */
    public ListenerHolder listenerHolder;
    /**
     * Selects the subtitle string: 2 picks review_battery_words_item, and any other value picks
     * review_battery_phrase_item.
     */
    public int mode;

    public BatteryAdapter(@NonNull Context context, int mode, ArrayList<ReviewRuleGroup> batteries) {
        this.context = context;
        this.mode = mode;
        this.batteries = batteries;
    }

    /**
     * Static accessor used by BatteryCheckClickListener; it returns null while no listener has
     * ever been set.
     */
    public static ListenerHolder getListenerHolder(BatteryAdapter adapter) {
        return adapter.listenerHolder;
    }

    /**
     * Every row reports the same view type, the current list size, so all rows draw from one pool
     * of holders.
     */
    @Override
    public int getItemViewType(int position) {
        return batteries.size();
    }

    @NonNull
    @Override
    public BatteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the view
        // itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.review_battery_item, parent, false);
        BatteryViewHolder holder = new BatteryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryViewHolder holder, int position) {
        View itemView = holder.itemView;
        ReviewRuleGroup item = batteries.get(position);

        // Views are looked up on every bind because the holder caches none of them.
        RelativeLayout container = itemView.findViewById(R.id.batteryContainer);
        TextViewCustom title = itemView.findViewById(R.id.titleTxt);
        TextViewCustom subtitle = itemView.findViewById(R.id.countTxt);
        CheckBox checkBox = itemView.findViewById(R.id.batteryCheckBox);
        // The rule count is passed as a string format argument; a group with 5 rules formats the
        // chosen resource with "5".
        String subtitleStr = mode == 2 ? context.getResources().getString(R.string.review_battery_words_item, String.valueOf(item.getRules().size())) :
                context.getResources().getString(R.string.review_battery_phrase_item, String.valueOf(item.getRules().size()));

        title.setText(String.valueOf(item.getName()));
        subtitle.setText(subtitleStr);
        // The checkbox state comes from the model's expanded flag, so a rebound row shows the
        // stored state rather than an earlier tap.
        checkBox.setChecked(item.isExpanded());

        // A fresh tap listener is built on each bind, so a recycled row is wired to its current
        // position and checkbox.
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(container, true);
        feedbackListener.setOnTapListener(
                new BatteryCheckClickListener(this, checkBox, position));

        ImageView battery = itemView.findViewById(R.id.battery);
        // Ids 3, 4 and 5 map to the three discharging drawables and 6 to the discharged one; any
        // other id sets no background and leaves whatever the view already had.
        switch (item.getId()) {
            case 3: {
                battery.setBackground(ContextCompat.getDrawable(context, R.drawable.discharging_1));
                break;
            }
            case 4: {
                battery.setBackground(ContextCompat.getDrawable(context, R.drawable.discharging_2));
                break;
            }
            case 5: {
                battery.setBackground(ContextCompat.getDrawable(context, R.drawable.discharging_3));
                break;
            }
            case 6: {
                battery.setBackground(ContextCompat.getDrawable(context, R.drawable.discharged));
            }
        }
    }

    /**
     * Creates the holder on first use and then stores the listener; a later call replaces the
     * earlier listener.
     */
    public void setOnBatteryCheckedListener(BatteryAdapter.OnBatteryCheckedListener listener) {
        ListenerHolder.setListener(ensureListenerHolder(), listener);
    }

    /**
     * Creates the single holder lazily and returns that same instance on every later call.
     */
    public final ListenerHolder ensureListenerHolder() {
        if (listenerHolder != null) {
            return listenerHolder;
        }

        listenerHolder = new ListenerHolder();
        return listenerHolder;
    }

    @Override
    public int getItemCount() {
        return batteries.size();
    }

    /**
     * Boxes the listener so the adapter and its tap listeners share one mutable slot.
     */
    static class ListenerHolder {
        public OnBatteryCheckedListener listener;

        public static OnBatteryCheckedListener getListener(ListenerHolder holder) {
            return holder.listener;
        }

        /**
         * Returns the assigned listener, which the callers shown ignore.
         */
        public static OnBatteryCheckedListener setListener(ListenerHolder holder, OnBatteryCheckedListener listener) {
            return holder.listener = listener;
        }
    }

    public interface OnBatteryCheckedListener {
        /**
         * Receives the bind-time position of the tapped row; BatteryCheckClickListener does not
         * read the returned boolean.
         */
        boolean onBatteryChecked(int position);
    }

    public static class BatteryViewHolder extends RecyclerView.ViewHolder {
        public BatteryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
