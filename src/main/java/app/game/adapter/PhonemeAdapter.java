/*
 * Shows one of two lists in a RecyclerView: speech answers when speeches is non-null, otherwise
 * phonemes, where a null entry stands for an empty separator row. getItemCount and getItemViewType
 * choose the list the same way, and onCreateViewHolder maps each type to a layout and holder class
 * that onBindViewHolder casts back to. Phoneme rows get an AlphaTouchListener for press feedback
 * and their position as a tag, while speech rows are coloured by whether the answer is correct.
 */
package app.game.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.model.AnswerItem;
import app.model.TextItem;

import java.util.ArrayList;

public class PhonemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are instance fields but constant variables, which is what lets the switch statements
     * below use them as case labels.
     */
    public final int typePhoneme = 1;
    public final int typeEmpty = 2;
    public final int typeSpeech = 3;
    public Context context;
    public int mode;
    public ArrayList<TextItem> phonemes;
    public ArrayList<AnswerItem> speeches;
    public LayoutInflater inflater;
    public ItemListener listener;

    public interface ItemListener {
    }

    public PhonemeAdapter(Context context, int mode, ArrayList<TextItem> list, ArrayList<AnswerItem> answerList) {
        this.context = context;
        this.mode = mode;
        phonemes = list;
        speeches = answerList;
        // One inflater, built from the constructor's context, serves every row.
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case typePhoneme:
                return new PhonemeAdapter.PhonemeViewHolder(inflater.inflate(R.layout.item_vocabular_phoneme, parent, false));
            case typeEmpty:
                return new PhonemeAdapter.PhonemeViewHolder(inflater.inflate(R.layout.line_phoneme_layout, parent, false));
            case typeSpeech:
                return new PhonemeAdapter.SpeachViewHolder(inflater.inflate(R.layout.item_vocabular_speach, parent, false));
            // An unknown type falls back to the separator layout, so creation always returns a
            // holder.
            default:
                return new PhonemeAdapter.PhonemeViewHolder(inflater.inflate(R.layout.line_phoneme_layout, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Speeches win whenever that list is non-null, even if empty; an empty speeches list shows
        // no rows and phonemes are then ignored.
        if (this.speeches != null)
            return speeches.size();
        else
            return this.phonemes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.speeches != null)
            return typeSpeech;
        else {
            // A null phoneme becomes a separator row; for [a, b, null, c] the types are 1, 1, 2,
            // 1.
            if (this.phonemes.get(position) == null)
                return typeEmpty;
            else
                return typePhoneme;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, so the cast below matches the holder class that
        // onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case typePhoneme:
                ((PhonemeAdapter.PhonemeViewHolder) holder).getSoundIcon().setBackground(context.getResources().getDrawable(R.drawable.sound_w));
                ((PhonemeAdapter.PhonemeViewHolder) holder).getPhonemeText().setText(phonemes.get(position).getText());
                ((PhonemeAdapter.PhonemeViewHolder) holder).getPhonemeContainer().setOnTouchListener(new AlphaTouchListener(this));
                if (this.phonemes != null) {
                    // The line is hidden under the last row and under a row followed by a
                    // separator; for [a, b, null, c] it shows under a only, not under b or c.
                    if (position == phonemes.size() - 1)
                        ((PhonemeAdapter.PhonemeViewHolder) holder).getLineBottom().setVisibility(View.INVISIBLE);
                    else if (position + 1 < this.phonemes.size() && this.phonemes.get(position + 1) == null)
                        ((PhonemeAdapter.PhonemeViewHolder) holder).getLineBottom().setVisibility(View.INVISIBLE);
                    else
                        ((PhonemeAdapter.PhonemeViewHolder) holder).getLineBottom().setVisibility(View.VISIBLE);
                }
                ((PhonemeAdapter.PhonemeViewHolder) holder).getPhonemeContainer().setTag(position);
                ((PhonemeAdapter.PhonemeViewHolder) holder).getSoundIcon().setVisibility(View.GONE);
                break;
            case typeEmpty:
                if (this.phonemes != null) {
                    // A separator that ends the list also hides its bottom line.
                    if (position == phonemes.size() - 1)
                        ((PhonemeViewHolder) holder).getLineBottom().setVisibility(View.INVISIBLE);
                    else
                        ((PhonemeViewHolder) holder).getLineBottom().setVisibility(View.VISIBLE);
                }
                break;
            case typeSpeech:
                ((SpeachViewHolder) holder).getSpeachText().setText(speeches.get(position).getText());
                // Both branches set a colour, so a recycled speech row never keeps the previous
                // row's colour: words_speech_true_color for correct answers, black otherwise.
                if (speeches.get(position).isCorrect())
                    ((SpeachViewHolder) holder).getSpeachText().setTextColor(context.getResources().getColor(R.color.words_speech_true_color));
                else
                    ((SpeachViewHolder) holder).getSpeachText().setTextColor(context.getResources().getColor(R.color.black));
                if (this.speeches != null) {
                    if (position == speeches.size() - 1)
                        ((PhonemeAdapter.SpeachViewHolder) holder).getLineBottom().setVisibility(View.INVISIBLE);
                    else
                        ((PhonemeAdapter.SpeachViewHolder) holder).getLineBottom().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Holds a phoneme row's views and is also used for separator rows; findViewById leaves null
     * any id the inflated layout lacks, and separator binding touches only lineBottom.
     */
    public class PhonemeViewHolder extends RecyclerView.ViewHolder {

        public TextViewCustom phonemeText;
        public View lineBottom;
        public RelativeLayout phonemeContainer;
        public ImageView soundIcon;


        public PhonemeViewHolder(View v) {
            super(v);
            phonemeContainer = v.findViewById(R.id.phonemeContainer);
            phonemeText = v.findViewById(R.id.phonem_txt);
            lineBottom = v.findViewById(R.id.line_bottom);
            soundIcon = v.findViewById(R.id.sound_img);
        }

        public TextViewCustom getPhonemeText() {
            return phonemeText;
        }

        public View getLineBottom() {
            return lineBottom;
        }

        public RelativeLayout getPhonemeContainer() {
            return phonemeContainer;
        }

        public ImageView getSoundIcon() {
            return soundIcon;
        }

    }

    /**
     * Holds the text and bottom line of one speech-answer row.
     */
    public class SpeachViewHolder extends RecyclerView.ViewHolder {

        public TextViewCustom speachText;
        public View lineBottom;
        public RelativeLayout speachContainer;

        public SpeachViewHolder(View v) {
            super(v);
            speachContainer = v.findViewById(R.id.speachContainer);
            speachText = v.findViewById(R.id.speach_txt);
            lineBottom = v.findViewById(R.id.line_bottom);
        }

        public TextViewCustom getSpeachText() {
            return speachText;
        }

        public View getLineBottom() {
            return lineBottom;
        }

    }

}
