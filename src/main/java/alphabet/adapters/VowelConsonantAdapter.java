/*
 * Lays out vowel or consonant letters from a list of LetterWord, plus one trailing cell that takes
 * space but is hidden. getItemCount reports one more than the list size. onBindViewHolder shows
 * the letter for positions inside the list and hides the container at the last position. All rows
 * share one view type and one layout.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.alphabet.model.data.LetterWord;

import java.util.ArrayList;

public class VowelConsonantAdapter extends RecyclerView.Adapter<VowelConsonantAdapter.VowelConsonantViewHolder> {
    public final Context context;
    public final ArrayList<LetterWord> items;
    public final RecyclerView recyclerView;

    public VowelConsonantAdapter(Context context, RecyclerView recyclerView, ArrayList<LetterWord> items) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return 1; // static layout
    }

    @Override
    public VowelConsonantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alphabet_abc_item_vowel_consonant, parent, false);
        return new VowelConsonantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VowelConsonantViewHolder holder, int position) {
        // For a list of 5, positions 0 to 4 show letters and position 5 is hidden. INVISIBLE,
        // unlike GONE, keeps that cell's space in the layout.
        if (items.size() > position) {
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.letterText.setText(String.valueOf(items.get(position).getLetter()));
        }else{
            holder.itemContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Because of the +1, an empty list still produces one hidden cell.
        return items.size()+1;
    }

    public static class VowelConsonantViewHolder extends RecyclerView.ViewHolder {
        public final TextView letterText;
        public final LinearLayout itemContainer;

        public VowelConsonantViewHolder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.later_txt);
            itemContainer = itemView.findViewById(R.id.item_voewl);
        }
    }
}
