/*
 * Shows characters as square letter tiles in a RecyclerView and reports touches on them to a
 * listener. The constructor fixes tile size, padding and a monospace font. onCreateViewHolder
 * sizes each tile, and onBindViewHolder sets its text, uppercased if asked, and can stagger a
 * fade-in. Each holder turns a press or release on its inner container into action code 0 or 1 for
 * the listener, which is set after construction.
 */
package app.ui.letters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * The caller's list is stored as is; item count and binding read it live, so any change to it
     * needs an adapter notify call.
     */
    public ArrayList<Character> letters;
    public LetterAdapter.OnLetterActionListener listener;
    // Views of the most recently created holder; every position has its own view type.
    public TextViewCustom letterText;
    public LinearLayout letterContainer;
    public boolean animateEntrance;
    /**
     * Width and height in pixels of each tile's root view.
     */
    public int itemSize;
    public boolean uppercase;
    public int padding;
    public Typeface typeface;

    public LetterAdapter(Context context, ArrayList<Character> letters, boolean animateEntrance, int itemSize, boolean isUppercase) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.letters = letters;
        this.animateEntrance = animateEntrance;
        this.itemSize = itemSize;
        this.uppercase = isUppercase;
        Resources resources = context.getResources();
        this.padding = resources.getDimensionPixelSize(R.dimen.padding_normal);
        // The font is loaded from app assets each time an adapter is created; a missing file makes
        // the constructor throw.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Regular.ttf");

    }

    public LetterAdapter.LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_write_word, parent, false);
        view.getLayoutParams().width = this.itemSize;
        view.getLayoutParams().height = this.itemSize;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.letter_container);
        // The inner container is smaller by half the padding, e.g. itemSize 100 and padding 16
        // give 92 pixels.
        linearLayout.getLayoutParams().width = this.itemSize - this.padding / 2;
        linearLayout.getLayoutParams().height = this.itemSize - this.padding / 2;
        return new LetterHolder(view, viewType);
    }

    public void onBindViewHolder(LetterAdapter.LetterHolder holder, int position) {

        if (position == 0){
            Log.d("idovmioervev", "isUppercase: " + uppercase);
        }
        // This writes to the bound holder's own text view.
        ((TextViewCustom) holder.itemView.findViewById(R.id.letter_text)).setText(this.uppercase? String.valueOf(this.letters.get(position)).toUpperCase() : String.valueOf(this.letters.get(position)));

        // Tile n starts invisible and fades in after n × 90 ms, e.g. position 3 waits 270 ms; each
        // rebind schedules the fade again.
        if (this.animateEntrance) {
            holder.itemView.setAlpha(0.0f);
            (new Handler()).postDelayed(new FadeInTask(this, holder), (long) (position * 90));
        }
    }

    public int getItemCount() {
        return this.letters.size();
    }

    /**
     * A distinct type per position stops RecyclerView from recycling holders.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * May be null; the touch handler checks for null before each call.
     */
    public void setListener(LetterAdapter.OnLetterActionListener listener) {
        this.listener = listener;
    }

    /**
     * action is 0 for a press and 1 for a release; position is the holder's adapter position when
     * the touch happens.
     */
    public interface OnLetterActionListener {
        void onAction(View view, int action, int position);
    }

    public class LetterHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {

        /**
         * Registers this holder as touch and click handler on its container and applies the
         * adapter's font to the letter.
         */
        public LetterHolder(View itemView, int viewType) {
            super(itemView);
            LetterAdapter.this.letterText = itemView.findViewById(R.id.letter_text);
            LetterAdapter.this.letterContainer = itemView.findViewById(R.id.letter_container);
            LetterAdapter.this.letterContainer.setOnTouchListener(this);
            LetterAdapter.this.letterContainer.setOnClickListener(this);
            LetterAdapter.this.letterText.setTypeface(typeface);
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            Log.d("sdadsadevf", "adater: " + action + " " + getAdapterPosition());

            if (action == 0 && LetterAdapter.this.listener != null) {
                LetterAdapter.this.listener.onAction(v, 0, this.getAdapterPosition());
            }

            // Press and move (0, 2) dim the container to about two-thirds opacity. Release, cancel
            // or any other action restores full opacity, and only a release (1) notifies the
            // listener.
            if (action == 0 || action == 2) {
                v.setAlpha(0.666f);
            } else {
                v.setAlpha(1.0f);
                if (action == 1 && LetterAdapter.this.listener != null) {
                    LetterAdapter.this.listener.onAction(v, 1, this.getAdapterPosition());
                }
            }


            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }

        public void onClick(View v) {
            // Clicks are handled through onTouch.
            if (LetterAdapter.this.listener != null) {
            }

        }
    }
}
