/*
 * Lists search Results as rows, each with an HTML example line, a phoneme in slashes and a play
 * button. The example shows the url field, followed by the date in grey when the date is
 * non-empty. At most one row, selectedPosition, is highlighted orange, with its play button
 * dimmed. Each bind tags the row with its position and attaches an ExceptionItemClickListener,
 * which reads the adapter's OnItemClickListener at click time.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import androidx.core.content.ContextCompat;

import app.alphabet.model.search.Result;

import java.util.ArrayList;

public class ExceptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public Context context;
    public ArrayList<Result> items;
    public LayoutInflater inflater;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    public OnItemClickListener itemClickListener;


    public ExceptionsAdapter(Context context, ArrayList<Result> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The result id becomes the view type, but onCreateViewHolder ignores it, so ids only
        // split the recycling pools.
        return items.get(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExceptionViewHolder cardHolder = (ExceptionViewHolder) holder;
            if (position < items.size()) {


                // A null date shows the url alone, and an empty date appends nothing; url "cat"
                // with date "kat" becomes "cat<font color=#868686><n> - kat</n></font>".
                if (items.get(position).getDate() == null) {
                    cardHolder.getExampleView().setTextHtml(items.get(position).getUrl());
                } else {
                    cardHolder.getExampleView().setTextHtml(items.get(position).getUrl()
                            + (!items.get(position).getDate().isEmpty() ? "<font color=#868686><n> - " + items.get(position).getDate() + "</n></font>" : ""));
                }

                // Black text and full alpha are reset on every bind so a recycled holder drops a
                // highlight left over from another row.
                cardHolder.getPhonemeView().setTextColor(ContextCompat.getColor(context, R.color.black));
                cardHolder.getPhonemeView().setText(String.valueOf("/"+items.get(position).getSnippet()+"/"));
                cardHolder.getPlayButton().setAlpha(1f);

                if(selectedPosition == position){

                    if (items.get(position).getDate() == null) {
                        cardHolder.getExampleView().setTextHtml(items.get(position).getUrl());
                    } else {
                        // The text already shown is read back as a plain string and wrapped in
                        // orange, so the date suffix turns orange along with the url.
                        String colorme = "<font color=#FF9800>" + cardHolder.getExampleView().getText().toString() + "</font>";
                        cardHolder.getExampleView().setTextHtml(colorme);
                    }

                    cardHolder.getPhonemeView().setTextColor(ContextCompat.getColor(context, R.color.orange_app_base_color));
                    // Dims the play button of the selected row.
                    cardHolder.getPlayButton().setAlpha(0.386f);
                }
            }

            // The click listener reads this tag to learn which position was clicked.
            cardHolder.itemView.setTag(position);
            cardHolder.itemView.setOnClickListener(new ExceptionItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.alphabet_rules_item_exceptions, parent, false);
        return new ExceptionViewHolder(view);
    }

    /**
     * Setting a position refreshes that row and the previously highlighted row; clearing with -1
     * redraws every row.
     */
    public void setSelectedPosition(int position) {
        // Example: with 2 selected, calling with 5 refreshes rows 2 and 5; calling with 5 again
        // refreshes only row 5.
        if(position!=-1) {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            if (previousPosition != -1 && previousPosition != position) {
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(selectedPosition);
        }else{
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public class ExceptionViewHolder extends RecyclerView.ViewHolder {

        public TextViewCustom exampleText;
        public TextViewCustom examplePhoneme;
        public ImageView playButton;

        public ExceptionViewHolder(View itemView) {
            super(itemView);
            exampleText = itemView.findViewById(R.id.exemple_text);
            examplePhoneme = itemView.findViewById(R.id.exemple_phoneme);
            playButton = itemView.findViewById(R.id.single_play_btn);

        }

        public TextViewCustom getPhonemeView(){
            return examplePhoneme;
        }

        public TextViewCustom getExampleView(){
            return exampleText;
        }

        public ImageView getPlayButton(){
            return  playButton;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Package-private accessor used by ExceptionItemClickListener, so a listener set after binding
     * still receives clicks.
     */
    OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
