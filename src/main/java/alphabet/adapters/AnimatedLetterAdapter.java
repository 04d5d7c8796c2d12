/*
 * Shows a row of letter buttons from a list of LetterState, revealing the letters marked found and
 * hiding the rest. The RecyclerView calls onCreateViewHolder to inflate a row, and the new holder
 * wires its container's click to itself. It then calls onBindViewHolder to fill the text, fade it
 * in or make it transparent, and pick a background from the found flag. Clicks go through the
 * holder to the listener given to setClickListener, together with the adapter position. The
 * caller's list is kept, not copied.
 */
package alphabet.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import androidx.core.content.ContextCompat;

import app.alphabet.model.data.LetterState;

import java.util.ArrayList;

public class AnimatedLetterAdapter extends RecyclerView.Adapter<AnimatedLetterAdapter.AnimatedLetterViewHolder> {


    public LayoutInflater inflater;
    public AnimatedLetterClickListener clickListener;
    /**
     * These fields hold the views of the most recently created holder; binding uses the bound
     * holder's own views.
     */
    public TextViewCustom letterText;
    public LinearLayout letterContainer;
    public ArrayList<LetterState> letters ;
    public Context context;


    /**
     * Adapter to show selecting letters
     *
     * @param context (Context)
     * @param letterStates, list with all available letters for this game, and status to show
     */
    public AnimatedLetterAdapter(Context context, ArrayList<LetterState> letterStates) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.letters = letterStates;
    }


    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public AnimatedLetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.alphabet_abc_item_letter_container_btn, parent, false);
        AnimatedLetterViewHolder viewHolder = new AnimatedLetterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnimatedLetterViewHolder holder, int position) {
        // These locals shadow the adapter fields of the same name, so binding never changes those
        // fields.
        TextViewCustom letterText = holder.itemView.findViewById(R.id.letter_text);
        LinearLayout letterContainer = holder.itemView.findViewById(R.id.letter_container);
        letterText.setText(String.valueOf(letters.get(position).getLetter()));
        // The text view's tag is the position plus 500, while the container gets the bare position
        // at the end. For example, position 3 tags the text 503 and the container 3, so the two
        // tags of one row stay distinct.
        letterText.setTag(position+500);

        Log.d("iorehverve", letters.get(position).getLetter()+" "+letters.get(position).isFound()+" "+letters.get(position).isCorrect());
        // Found letters fade from transparent to opaque over 500 ms, and setFillAfter keeps the
        // end state. The fade replays on every rebind of a found letter. setAlpha(1) is needed
        // because a recycled row may have been set to 0 below, and the animation's alpha is
        // applied on top of the view's own alpha.
        if (letters.get(position).isFound()) {

            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            letterText.setAlpha(1.0f);
            letterText.startAnimation(animation);
            letterContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_buttons_bg));
        }
        else {
            // Unfound letters stay in the layout but are fully transparent, so the cell keeps its
            // size.
            letterText.setAlpha(0.0f);
            letterContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_background_inactive));
        }

        letterContainer.setTag(position);
    }

    public class AnimatedLetterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        public AnimatedLetterViewHolder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.letter_text);
            letterContainer = itemView.findViewById(R.id. letter_container);
            // The click listener is attached once per holder, not on each bind, so recycled rows
            // need no rewiring.
            letterContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not at bind time. It is forwarded
            // unchecked, even if it is RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out.
            if(clickListener != null) clickListener.onLetterClick(v, getAdapterPosition());
        }
    }

    public void setClickListener(AnimatedLetterAdapter.AnimatedLetterClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Receives the clicked container view and its adapter position.
     */
    public interface AnimatedLetterClickListener {
        void onLetterClick(View view, int position);
    }
}
