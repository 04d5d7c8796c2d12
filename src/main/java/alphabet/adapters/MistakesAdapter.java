/*
 * Lists end-game mistakes, one row per Section. Each row shows a 1-based number, the section
 * heading between slashes, its phrases joined by commas and rendered as HTML, and a progress bar
 * for its weight. Each position is given its own view type, so holders are not shared between
 * positions.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.util.AppUtils;

import app.alphabet.model.search.Section;

import java.util.ArrayList;

public class MistakesAdapter extends RecyclerView.Adapter<MistakesAdapter.MistakeViewHolder> {
    public ArrayList<Section> items;
    public LayoutInflater inflater;

    /**
     * Adapter to show mistakes information in EndGame
     *
     * @param context (Context)
     * @param items , list with items
     */

    public MistakesAdapter(Context context, ArrayList<Section> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public MistakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        View itemLayoutView = inflater.inflate(R.layout.alphabet_rules_end_game_item_mistake, parent, false);

        return new MistakeViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(MistakeViewHolder holder, int position) {
        // The number is 1-based, so position 0 shows "1. ".
        String textPosition = Integer.toString(position+1) + ". ";
        holder.positionText.setText(textPosition);
        String wordParent = "/"+ items.get(position).getHeading() +"/";
        String wordtext = "";
        holder.wordParentText.setText(String.valueOf(wordParent));
        // A comma goes between phrases but not after the last one: phrases a, b, c give "a, b, c".
        // An empty phrase list leaves the text empty.
        for (int i=0; i<items.get(position).getPhrases().size(); i++) {
            wordtext = wordtext + items.get(position).getPhrases().get(i).getText();
            if (i < items.get(position).getPhrases().size()-1)
            {
                wordtext = wordtext + ", ";
            }
        }

        // The joined text goes through AppUtils.fromHtml, so markup inside phrase text is
        // interpreted rather than shown literally.
        holder.wordsText.setText(AppUtils.fromHtml(wordtext));
        // set progress bar max value to 100 %, and setting position value
        holder.progressBar.setMax(100);
        // The weight is scaled to a percentage and rounded, so 0.756 becomes 76. Math.round of a
        // float product returns the int that setProgress takes.
        holder.progressBar.setProgress(Math.round(items.get(position).getWeight()*100));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so the recycled view pool
        // cannot hand one row's holder to another position. onCreateViewHolder ignores the type
        // and inflates the same layout for all of them.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //Provide a reference to the views for each item
    public class MistakeViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These views are looked up once per holder and reused on every bind.
         */
        public final TextView positionText, wordParentText, wordsText;
        public final ProgressBar progressBar;


        public MistakeViewHolder(View itemView) {
            super(itemView);

            positionText = itemView.findViewById(R.id.position_txt);
            wordParentText = itemView.findViewById(R.id.wordParent_txt);
            wordsText = itemView.findViewById(R.id.words_txt);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

}
