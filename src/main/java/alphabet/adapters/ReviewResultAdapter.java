/*
 * Lists end-game review results, one row per Item. Each row shows the item's name between slashes
 * and its tags as a comma-separated string rendered through AppUtils.fromHtml. As in
 * MistakesAdapter, each position is its own view type, so every position gets its own holder.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.util.AppUtils;

import app.alphabet.model.search.Item;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewResultAdapter extends RecyclerView.Adapter<ReviewResultAdapter.ReviewResultViewHolder> {
    public ArrayList<Item> items;
    public LayoutInflater inflater;

    /**
     * Adapter to show review information in EndGame
     *
     * @param context (Context)
     * @param items , list with items
     */
    public ReviewResultAdapter(Context context, ArrayList<Item> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public ReviewResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        View itemLayoutView = inflater.inflate(R.layout.alphabet_item_end_game_review_result, parent, false);

        return new ReviewResultViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ReviewResultViewHolder holder, int position) {
        String wordParent = "/"+ items.get(position).getName() +"/";
        holder.wordParentText.setText(String.valueOf(wordParent));
        // Arrays.toString gives "[a, b]", and removing the brackets leaves "a, b". An empty tag
        // array gives an empty string, and a null array gives "null".
        String wordtext = Arrays.toString(items.get(position).getTags()).replace("[", "").replace("]", "");
        holder.wordsText.setText(AppUtils.fromHtml(wordtext));

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets a distinct view type, and onCreateViewHolder does not read it when
        // inflating.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //Provide a reference to the views for each item
    public class ReviewResultViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView wordParentText, wordsText;

        public ReviewResultViewHolder(View itemView) {
            super(itemView);

            wordParentText = itemView.findViewById(R.id.wordParent_txt);
            wordsText = itemView.findViewById(R.id.words_txt);
        }
    }

}
