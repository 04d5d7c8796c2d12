/*
 * Shows vocabulary letters from a list of LetterWord, each row with a sound icon whose visibility
 * follows soundEnabled. When sound is on, binding sets a LetterTouchListener on the row container,
 * and that listener uses getContext to reach the hosting activity. The view holder keeps no view
 * references, so each bind looks its views up again.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.data.LetterWord;

import java.util.ArrayList;

public class VocabLetterAdapter extends RecyclerView.Adapter<VocabLetterAdapter.VocabLetterViewHolder> {
    public final Context context;
    public final ArrayList<LetterWord> items;
    public boolean soundEnabled;

    public VocabLetterAdapter(Context context, ArrayList<LetterWord> items, boolean enableSound) {
        this.context = context;
        this.items = items;
        this.soundEnabled = enableSound;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each word id becomes its own view type. onCreateViewHolder inflates the same layout for
        // any type, so this only keeps holders from being shared between items with different ids.
        return items.get(position).getId();
    }

    @Override
    public void onBindViewHolder(VocabLetterViewHolder holder, int position) {
        LetterWord item = items.get(position);

        LinearLayout container = holder.itemView.findViewById(R.id.item_container);
        TextViewCustom text = holder.itemView.findViewById(R.id.letter_txt);
        ImageView icon = holder.itemView.findViewById(R.id.sound_icon);

        text.setText(String.valueOf(item.getLetter()));

        // A new LetterTouchListener is created on each bind while sound is on, tied to the item at
        // this position.
        if (soundEnabled) {
            icon.setVisibility(View.VISIBLE);
            container.setOnClickListener(new LetterTouchListener(this, item));
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public VocabLetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alphabet_abc_item_voc_cons_low_uper, parent, false);
        return new VocabLetterViewHolder(view);
    }

    public static class VocabLetterViewHolder extends RecyclerView.ViewHolder {
        public VocabLetterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
