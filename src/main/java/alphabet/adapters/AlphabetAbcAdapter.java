/*
 * Shows a grid of letter cells, one per LetterWord, plus one trailing blank cell that keeps its
 * space but stays invisible. Each bind writes the letter, or the word when the letter is zero. It
 * then measures the glyph "a" in the cell's own paint and uses those bounds to place two guide
 * lines and two dividers. On portrait-only configurations four dividers are hidden. Every position
 * uses the same view type and layout.
 */
package alphabet.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.alphabet.model.data.LetterWord;

import java.util.ArrayList;

public class AlphabetAbcAdapter extends RecyclerView.Adapter<AlphabetAbcAdapter.AbcViewHolder> {
    /**
     * Stored by reference, so changes the caller makes to this list show up in the next count and
     * bind.
     */
    public final ArrayList<LetterWord> items;
    public final Context context;

    public AlphabetAbcAdapter(Context context, ArrayList<LetterWord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type keeps every cell in one recycling pool built from the single layout
        // below.
        return 1;
    }

    @Override
    public AbcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alphabet_abc_item_uppercase_lowercase, parent, false);
        return new AbcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbcViewHolder holder, int position) {

        // The extra last position is an empty placeholder cell
        if (items.size() > position) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // A zero letter value means the entry is word-based, so the word is shown instead.
            if (items.get(position).getLetter() != 0) {
                holder.letterText.setText(String.valueOf(items.get(position).getLetter()));
            } else {
                holder.letterText.setText(String.valueOf(items.get(position).getWord()));
            }
        } else {
            // INVISIBLE rather than GONE keeps the placeholder taking up a full cell.
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }

        Rect letterBounds = new Rect();

        // Bounds are relative to the text baseline, so top is negative for "a" (about -20 for a
        // 20-pixel x-height).
        holder.letterText.getPaint().getTextBounds("a", 0, 1, letterBounds);
        float height = letterBounds.top;

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineOne.getLayoutParams();
        // With top = -20, lineOne gets a bottom margin of -19 and lineTwo a top margin of
        // round(-10) - 1 = -11.
        params.setMargins(0, 0, 0, Math.round(height) + 1);
        final RelativeLayout.LayoutParams paramsSecondLine = (RelativeLayout.LayoutParams) holder.lineTwo.getLayoutParams();
        paramsSecondLine.setMargins(0, Math.round(height/2) - 1, 0, 0);
        holder.lineOne.setLayoutParams(params);
        holder.lineTwo.setLayoutParams(paramsSecondLine);

        // height() is bottom minus top, a positive size (20 in the example), used as the top
        // margin of two dividers.
        float textLenght = letterBounds.height();
        final RelativeLayout.LayoutParams paramsDivider3 = (RelativeLayout.LayoutParams) holder.dividerFour.getLayoutParams();
        paramsDivider3.setMargins(0, Math.round(textLenght), 0, 0);
        holder.dividerFour.setLayoutParams(paramsDivider3);

        final RelativeLayout.LayoutParams paramsDivider5 = (RelativeLayout.LayoutParams) holder.dividerSix.getLayoutParams();
        paramsDivider5.setMargins(0, Math.round(textLenght), 0, 0);
        holder.dividerSix.setLayoutParams(paramsDivider5);

        // Dividers are only hidden here, never made visible again, so a recycled holder keeps the
        // state this resource gives it.
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            holder.dividerThree.setVisibility(View.INVISIBLE);
            holder.dividerFour.setVisibility(View.INVISIBLE);
            holder.dividerFive.setVisibility(View.INVISIBLE);
            holder.dividerSix.setVisibility(View.INVISIBLE);
        }

        // A fresh listener bound to this adapter is attached on every bind, including the
        // placeholder cell.
        holder.itemView.setOnClickListener(new NoOpClickListener(this));
    }

    @Override
    public int getItemCount() {
        // One extra position for the blank cell: 26 items give 27 positions, and position 26 is
        // the placeholder.
        return items.size() + 1;
    }

    public static class AbcViewHolder extends RecyclerView.ViewHolder {
        public final TextView letterText;
        public final View dividerThree;
        public final View dividerFour;
        public final View dividerFive;
        public final View dividerSix;
        public final View lineOne;
        public final View lineTwo;
        public final RelativeLayout itemLayout;


        public AbcViewHolder(View view) {
            super(view);
            letterText = view.findViewById(R.id.later_txt);
            lineTwo = view.findViewById(R.id.view2);
            lineOne = view.findViewById(R.id.view1);
            dividerThree = view.findViewById(R.id.view3);
            dividerFour = view.findViewById(R.id.view4);
            dividerFive = view.findViewById(R.id.view5);
            dividerSix = view.findViewById(R.id.view6);
            itemLayout = view.findViewById(R.id.item_cons);
        }
    }

}
