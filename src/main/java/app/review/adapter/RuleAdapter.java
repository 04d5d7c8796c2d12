/*
 * Shows each ReviewAlphabetItem as a row with an image, its label as the title, its name as the
 * subtitle and a checkbox that mirrors its checked flag. Every bind wires the row container to a
 * RuleClickListener through a TouchFeedbackListener. A tap toggles the checkbox and, after
 * setOnRuleCheckedListener has created the ListenerHolder, reports the position to the
 * OnRuleCheckedListener.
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

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;
import app.review.model.ReviewAlphabetItem;

import java.util.ArrayList;

public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleViewHolder> {
    public final Context context;
    public ArrayList<ReviewAlphabetItem> rules;
    /**
     * Stays null until setOnRuleCheckedListener is called; RuleClickListener checks it before
     * dispatching.
     */
    public ListenerHolder listenerHolder;

    public RuleAdapter(@NonNull Context context, ArrayList<ReviewAlphabetItem> rules) {
        this.context = context;
        this.rules = rules;
    }

    public static ListenerHolder getListenerHolder(RuleAdapter adapter) {
        return adapter.listenerHolder;
    }

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView only hands
     * a holder back to the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.review_rules_item_layout, parent, false);
        return new RuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
        View itemView = holder.itemView;
        ReviewAlphabetItem item = rules.get(position);

        RelativeLayout container = itemView.findViewById(R.id.rulesContainer);
        ImageView rule = itemView.findViewById(R.id.imageRule);
        TextViewCustom title = itemView.findViewById(R.id.titleTxt);
        TextViewCustom subtitle = itemView.findViewById(R.id.countTxt);
        CheckBox checkBox = itemView.findViewById(R.id.rulesCheckBox);

        // The item's getPosition value is used directly as the drawable resource id for the row
        // image.
        rule.setImageResource(item.getPosition());
        // The checked state comes from the model, so rebinding a row shows the stored value and
        // not the last tap.
        checkBox.setChecked(item.isChecked());
        title.setText(item.getLabel());
        subtitle.setText(item.getName());

        // The tap listener captures this bind's position and checkbox.
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(container, true);
        feedbackListener.setOnTapListener(
                new RuleClickListener(this, checkBox, position));
    }

    /**
     * Creates the holder if needed; a later call replaces any earlier listener.
     */
    public void setOnRuleCheckedListener(OnRuleCheckedListener listener) {
        ListenerHolder.setListener(ensureListenerHolder(), listener);
    }

    /**
     * Creates the holder once and returns the same instance on later calls.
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
        return rules.size();
    }

    static class ListenerHolder {
        public OnRuleCheckedListener listener;

        public static OnRuleCheckedListener getListener(ListenerHolder holder) {
            return holder.listener;
        }

        public static OnRuleCheckedListener setListener(ListenerHolder holder, OnRuleCheckedListener listener) {
            return holder.listener = listener;
        }
    }

    public interface OnRuleCheckedListener {
        /**
         * Receives the row position; RuleClickListener ignores the returned boolean.
         */
        boolean onRuleChecked(int position);
    }

    public static class RuleViewHolder extends RecyclerView.ViewHolder {
        public RuleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
