/*
 * Shows review levels as list rows, each with an icon, a name, a count of the level's examples and
 * a radio button that is checked when the item is marked done. Every row is inflated from the same
 * layout and bound by position. A tap on a row goes through TimeItemClickListener, which reads the
 * adapter's ListenerHolder and passes the row position to the OnTimeSelectedListener registered
 * with setListener. The holder is created lazily, so taps made before any listener is set do
 * nothing.
 */
package app.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.review.model.ReviewRuleItem;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class ReviewTimeAdapter extends RecyclerView.Adapter<ReviewTimeAdapter.TimeViewHolder> {

    /**
     * Used to inflate rows and to resolve the strings and drawables shown in them.
     */
    public final Context context;
    /**
     * Chooses the count text: 2 picks the words string and any other value picks the phrase
     * string. The fragment passes its app id here.
     */
    public int contentType;
    /**
     * Stays null until ensureHolder runs, which first happens when setListener is called.
     */
    public ListenerHolder holder;

    /**
     * Mutable box for the selection listener. It is reached through static accessors so the
     * separate tap listener class can read it.
     */
    static class ListenerHolder {
        public OnTimeSelectedListener listener;

        public static OnTimeSelectedListener getListener(ListenerHolder holder) {
            return holder.listener;
        }

        public static OnTimeSelectedListener setListener(ListenerHolder holder, OnTimeSelectedListener listener) {
            holder.listener = listener;
            return listener;
        }
    }

    /**
     * Receives the adapter position of the tapped row; the forwarding tap listener ignores the
     * return value.
     */
    public interface OnTimeSelectedListener {
        boolean onItemSelected(int position);
    }

    /**
     * This is the caller's list, not a copy, so changes made to it appear after
     * notifyDataSetChanged.
     */
    public ArrayList<ReviewRuleItem> items;


    public ReviewTimeAdapter(Context context, int type, ArrayList<ReviewRuleItem> items) {
        this.context = context;
        this.contentType = type;
        this.items = items;
    }

    public static ListenerHolder getHolder(ReviewTimeAdapter adapter) {
        return adapter.holder;
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, final int position) {
        View itemView = holder.itemView;
        ReviewRuleItem itemBind = items.get(position);

        ImageView imageCalendar = (ImageView) itemView.findViewById(R.id.imageCalendar);
        TextView titleTxt = (TextViewCustom) itemView.findViewById(R.id.titleTxt);
        TextView countTxt = (TextViewCustom) itemView.findViewById(R.id.countTxt);
        RelativeLayout parentLayout = (RelativeLayout) itemView.findViewById(R.id.timeContainer);
        RadioButton timeRadioButton = (RadioButton) itemView.findViewById(R.id.timeRadioButton);

        // For an item with 3 examples and contentType 2, the words string is formatted with "3";
        // with any other type the phrase string gets "3".
        String countText = contentType == 2 ? context.getResources().getString(R.string.review_time_words_item, String.valueOf(itemBind.getExamples().size()))
                : context.getResources().getString(R.string.review_time_phrase_item, String.valueOf(itemBind.getExamples().size()));
        // The item's count value is used directly as the drawable resource id for the calendar
        // icon.
        int drawable = items.get(position).getCount();

        imageCalendar.setBackground(androidx.core.content.ContextCompat.getDrawable(context, drawable));
        titleTxt.setText(String.valueOf(itemBind.getName()));
        countTxt.setText(countText);
        // isDone acts as the selection mark, which the selection listener sets on the tapped row
        // only.
        timeRadioButton.setChecked(itemBind.isDone());
        TouchFeedbackListener listener = new TouchFeedbackListener(parentLayout, true);
        // The tap callback keeps the position this row had when it was bound.
        listener.setOnTapListener(new TimeItemClickListener(this, position));

    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.review_time_item, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {

        public TimeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Creates the holder on first use, then stores the listener in it; a later call replaces the
     * earlier listener.
     */
    public void setListener(OnTimeSelectedListener listener) {
        ListenerHolder.setListener(ensureHolder(), listener);
    }


    // Every row reports the item count as its view type; only one layout is used.
    @Override
    public int getItemViewType(int position) {
        return items.size();
    }

    /**
     * Creates the holder at most once and then keeps returning the same instance.
     */
    public final ListenerHolder ensureHolder() {
        if (holder != null) {
            return holder;
        }
        holder = new ListenerHolder();
        return holder;
    }
}
