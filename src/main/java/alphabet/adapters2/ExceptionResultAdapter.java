/*
 * RecyclerView adapter for the exception result list: each row shows a token's text and gets an
 * ExceptionClickListener bound to its holder and position. The static accessors let that listener
 * reach this adapter's context, items and duration computation. The duration comes from the
 * alphabetActivity hosting the list, and it sets how long the row's tap feedback lasts.
 */
package alphabet.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import app.alphabet.model.search.Token;

import java.util.ArrayList;

public class ExceptionResultAdapter extends RecyclerView.Adapter<ExceptionResultAdapter.ExceptionResultHolder> {

    public Context context;
    public final ArrayList<Token> items;

    public ExceptionResultAdapter(Context context, ArrayList<Token> items) {
        this.context = context;
        this.items = items;
    }

    public static Context getContext(ExceptionResultAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns the list untyped, so callers cast each element to Token.
     */
    public static ArrayList getItems(ExceptionResultAdapter adapter) {
        return adapter.items;
    }

    /**
     * Forwards to computeDuration; ExceptionClickListener passes the token's start as duration,
     * false and true.
     */
    public static long computeDurationFor(ExceptionResultAdapter adapter, Context context, int duration, boolean z, boolean z2) {
        return adapter.computeDuration(context, duration, z, z2);
    }

    @Override
    public ExceptionResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.alphabet_rules_item_exceptions_result, parent, false);
        ExceptionResultHolder viewHolder = new ExceptionResultHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ExceptionResultHolder holder, int position) {
        holder.textView.setText(items.get(position).getText());
        // A new listener is made on each bind so it carries the position being bound, replacing
        // the previous one.
        holder.itemView.setOnClickListener(new ExceptionClickListener(this, holder, position));
    }

    /**
     * Calls showScorePopup on the activity with duration, z and 0 and returns the duration of the
     * result. Any context that is not an alphabetActivity gives 0.
     */
    public final long computeDuration(Context context, int duration, boolean z, boolean z2) {
        if ((context instanceof alphabetActivity)) {
            return ((alphabetActivity) context).showScorePopup(duration, z, 0).getDuration();
        }
        return 0;
    }

    /**
     * One view type per position, so holders are not recycled across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ExceptionResultHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final ImageView playButton;

        public ExceptionResultHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.exemple_text);
            playButton = itemView.findViewById(R.id.single_play_btn);
        }
    }
}
