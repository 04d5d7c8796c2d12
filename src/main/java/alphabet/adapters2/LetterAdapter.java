/*
 * RecyclerView adapter for letter buttons built from Option items. Binding shows each label in
 * lowercase. A label of a single space hides the row's container. Otherwise the letter fades in
 * and becomes clickable only when both the adapter-wide enabled flag and the option's own flag are
 * set. The holder forwards taps, with the adapter position, to the listener set through
 * setItemClickListener.
 */
package alphabet.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Option;

import java.util.ArrayList;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterHolder> {

    public OnLetterClickListener itemClickListener;
    public Context context;
    public boolean enabled;
    public ArrayList<Option> letters;
    public LayoutInflater inflater;
    /**
     * Each holder's constructor overwrites these two fields, so they hold the views of the most
     * recently created holder. Binding uses its own local lookups instead.
     */
    public TextViewCustom letterText;
    public LinearLayout letterContainer;

    public LetterAdapter(Context context, ArrayList<Option> letters, boolean enabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.enabled = enabled;
        this.letters = letters;
    }

    @Override
    public LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.alphabet_abc_item_letter_container_btn, parent, false);
        LetterHolder viewHolder = new LetterHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LetterHolder holder, int position) {

        TextViewCustom letterText = holder.itemView.findViewById(R.id.letter_text);
        LinearLayout letterContainer = holder.itemView.findViewById(R.id.letter_container);

        // A label of exactly one space marks a gap: the container is set to GONE and no text or
        // background is applied.
        if (!letters.get(position).getLabel().equals(" ")) {

            letterText.setText(letters.get(position).getLabel().toLowerCase());

            // Both flags must be true. If either is false, the else branch hides the text with
            // alpha 0, shows the inactive background and turns clicks off.
            if (enabled && letters.get(position).isEnabled()) {
                // Fades the text from invisible to full over 500 ms and keeps the end state
                // afterwards.
                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(500);
                fade.setFillAfter(true);

                letterText.setAlpha(1.0f);
                letterText.startAnimation(fade);

                letterContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_buttons_bg));
                letterContainer.setClickable(true);

            } else {
                letterText.setAlpha(0.0f);
                letterContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_background_inactive));
                letterContainer.setClickable(false);
            }
        } else {
            letterContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One view type per position, so a holder is reused only at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    public interface OnLetterClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(OnLetterClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class LetterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LetterHolder(View itemView) {
            super(itemView);

            letterText = itemView.findViewById(R.id.letter_text);
            letterContainer = itemView.findViewById(R.id.letter_container);
            letterContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is optional; taps made before setItemClickListener are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
