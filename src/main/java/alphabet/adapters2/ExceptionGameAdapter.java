/*
 * RecyclerView adapter that lists token texts in the exception game layout: one row per token plus
 * one trailing empty row. Each position reports its own view type, so a holder is only reused at
 * the position it was created for.
 */
package alphabet.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.alphabet.model.search.Token;

import java.util.ArrayList;

public class ExceptionGameAdapter extends RecyclerView.Adapter<ExceptionGameAdapter.ExceptionGameHolder> {

    public final Context context;
    public final ArrayList<Token> items;

    public ExceptionGameAdapter(Context context, ArrayList<Token> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ExceptionGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alphabet_rules_item_excetions_game, parent, false);
        ExceptionGameHolder viewHolder = new ExceptionGameHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExceptionGameHolder holder, int position) {
        // The extra last position, index items.size(), has no token, so it gets empty text; for
        // example, with 3 tokens, position 3 is blank.
        if (position < items.size())
            holder.textView.setText(items.get(position).getText());
        else
            holder.textView.setText("");
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Counts the trailing row, so an empty list still shows one blank row.
     */
    @Override
    public int getItemCount() {
        // one extra empty row after the items
        return (items.size() + 1);
    }

    public class ExceptionGameHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public ExceptionGameHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.write_txt);
        }
    }
}
