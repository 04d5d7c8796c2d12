/*
 * Lists pickable letters from a list of CharIndex as buttons. When a holder is created, it wraps
 * its row view in a TouchFeedbackListener whose tap handler is a LetterPickTouchListener tied to
 * that holder and this adapter. Taps therefore reach whatever OnLetterPickListener is set at tap
 * time. Binding only writes the letter and tags the text with its position.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

import app.alphabet.model.data.CharIndex;

import java.util.ArrayList;

public class LetterPickerAdapter extends RecyclerView.Adapter<LetterPickerAdapter.LetterPickerViewHolder> {


    public LayoutInflater inflater;
    public OnLetterPickListener clickListener;
    /**
     * Holds the text view of the most recently created holder; binding writes to the bound
     * holder's own view instead.
     */
    public TextViewCustom letterText;
    public ArrayList<CharIndex> items ;


    /**
     * Adapter to show selecting letters
     *
     * @param context (Context)
     * @param items, list with all available letters for this game
     */
    public LetterPickerAdapter(Context context, ArrayList<CharIndex> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LetterPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.alphabet_abc_item_letter_container_btn, parent, false);
        LetterPickerViewHolder viewHolder = new LetterPickerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LetterPickerViewHolder holder, int position) {
        TextViewCustom holderText = holder.itemView.findViewById(R.id.letter_text);
        holderText.setText(String.valueOf(items.get(position).getLetter()));
        // The tag holds the bind-time position, while the tap path reads getAdapterPosition. The
        // two can differ after items move without a rebind.
        holderText.setTag(position);
    }

    public class LetterPickerViewHolder extends RecyclerView.ViewHolder {

        public LetterPickerViewHolder(View itemView) {
            super(itemView);
            TouchFeedbackListener feedbackListener;
            letterText = itemView.findViewById(R.id.letter_text);

            // Touch handling is set up once per holder, so a recycled row keeps the same listener
            // and onBindViewHolder needs no wiring.
            feedbackListener = new TouchFeedbackListener(itemView, true);
            feedbackListener.setOnTapListener(new LetterPickTouchListener(this, LetterPickerAdapter.this));
        }
    }

    /**
     * LetterPickTouchListener calls this on every tap. It returns null until setClickListener has
     * been called.
     */
    public OnLetterPickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnLetterPickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnLetterPickListener {
        void onLetterPick(View view, int position);
    }
}
