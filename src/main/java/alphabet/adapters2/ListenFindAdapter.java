/*
 * RecyclerView adapter for word option buttons, used by the fill-word game, and its listener
 * interface also serves AlphabetListenFragment. Each bind shows the label in lowercase. An enabled
 * option fades in on the active background and is clickable. A disabled one is hidden with alpha 0
 * on the inactive background and is not clickable. The holder forwards button taps, with the
 * adapter position, to the listener set through setItemClickListener.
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

public class ListenFindAdapter extends RecyclerView.Adapter<ListenFindAdapter.ListenFindHolder> {

    public OnItemClickListener itemClickListener;
    public Context context;
    public ArrayList<Option> words;
    public LayoutInflater inflater;
    /**
     * These adapter fields hold the views of the holder being bound.
     * Binding looks them up from that holder's item view before writing to them.
     */
    public TextViewCustom wordText;
    public LinearLayout wordButton;

    public ListenFindAdapter(Context context, ArrayList<Option> words) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.words = words;
    }

    @Override
    public ListenFindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.alphabet_rules_item_listen_find, parent, false);
        ListenFindHolder viewHolder = new ListenFindHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ListenFindHolder holder, int position) {
        wordText = holder.itemView.findViewById(R.id.word_txt);
        wordButton = holder.itemView.findViewById(R.id.word_btn);
        wordText.setText(words.get(position).getLabel().toLowerCase());

        // Appearance and clickability both follow the option's enabled flag. For example, once
        // FillWordFragment disables the correct option, rebinding that row draws it inactive and
        // it ignores taps.
        if (words.get(position).isEnabled()) {
            // Fades the word in from invisible over 500 ms and keeps the end state.
            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(500);
            fade.setFillAfter(true);

            wordText.setAlpha(1.0f);
            wordText.startAnimation(fade);

            wordButton.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_buttons_bg));

        } else {
            wordText.setAlpha(0.0f);
            wordButton.setBackground(ContextCompat.getDrawable(context, R.drawable.alphabet_rectangle_background_inactive));
        }

        // No per-position view type is declared here, so holders are recycled across rows. Setting
        // clickability on every bind stops a reused holder from keeping another row's state.
        wordButton.setClickable(words.get(position).isEnabled());
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ListenFindHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ListenFindHolder(View itemView) {
            super(itemView);

            wordText = itemView.findViewById(R.id.word_txt);
            wordButton = itemView.findViewById(R.id.word_btn);
            wordButton.setOnClickListener(this);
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
