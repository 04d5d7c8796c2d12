/*
 * Shows selectable letters from a list of LetterCheck as clickable buttons and reports clicks with
 * their position. onCreateViewHolder inflates the letter-button layout, and the holder registers
 * itself as the container's click listener. onBindViewHolder sets the letter text and tags both
 * views with the position. The public letterText and letterContainer fields are overwritten by
 * both holder creation and binding, so reading them gives whichever row was handled last, not a
 * chosen row.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.data.LetterCheck;

import java.util.ArrayList;

public class LetterSelectAdapter extends RecyclerView.Adapter<LetterSelectAdapter.LetterSelectViewHolder> {


    public LayoutInflater inflater;
    public OnLetterClickListener clickListener;
    /**
     * These fields point to the views of the holder last created or bound.
     */
    public TextViewCustom letterText;
    public LinearLayout letterContainer;
    public ArrayList<LetterCheck> letters ;


    /**
     * Adapter to show selecting letters
     *
     * @param context (Context)
     * @param letterStates, list with all available letters for this game
     */
    public LetterSelectAdapter(Context context, ArrayList<LetterCheck> letterStates) {

        this.inflater = LayoutInflater.from(context);
        this.letters = letterStates;
    }


    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public LetterSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.alphabet_abc_item_letter_container_btn, parent, false);
        LetterSelectViewHolder viewHolder = new LetterSelectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LetterSelectViewHolder holder, int position) {
        // The shared fields are pointed at this holder's views first, so a rebound row shows its
        // own letter.
        letterContainer = holder.itemView.findViewById(R.id.letter_container);
        letterText = holder.itemView.findViewById(R.id.letter_text);
        letterText.setText(String.valueOf(letters.get(position).getLetter()));
        // Both views get the bare position as their tag, for example 4 for the fifth letter.
        // AnimatedLetterAdapter instead adds 500 to the text view's tag.
        letterText.setTag(position);
        letterContainer.setTag(position);
    }

    public class LetterSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        public LetterSelectViewHolder(View itemView) {
            super(itemView);
            letterContainer = itemView.findViewById(R.id. letter_container);
            letterText = itemView.findViewById(R.id.letter_text);
            // Click wiring happens only here, once per holder, and binding does not repeat it.
            letterContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at click time and passed on as is, including NO_POSITION (-1)
            // for a row that is being removed.
            if(clickListener != null) clickListener.onLetterClick(v, getAdapterPosition());
        }
    }

    public void setClickListener(OnLetterClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnLetterClickListener {
        void onLetterClick(View view, int position);
    }
}
