/*
 * Binds TopicItem words to rows of the end-game summary list. The option given to the constructor
 * picks one layout for every row: the phrase layout with a sound icon, or the hidden-words layout
 * with a Lottie switch whose on/off animation follows the hidden flag. Each bound row gets a fresh
 * WordClickListener that reads hidden, clicked and listener back from this adapter's public
 * fields.
 */
package app.endgame.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.evretro.items.TopicItem;
import app.util.AppUtils;

import java.util.ArrayList;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordViewHolder> {

    public Context context;
    public int mode;
    public ArrayList<TopicItem> words;
    public WordsAdapter.OnWordClickListener listener;
    public int viewType;
    public boolean hidden;
    public boolean clicked;
    /**
     * A value of 1 shows a word's description instead of its translation when the description
     * exists; any other value shows the translation.
     */
    public int displayMode;

    public WordsAdapter(Context context, ArrayList<TopicItem> data, int mode, int option, boolean imageStatus, int displayMode) {
        this.context = context;
        this.words = data;
        this.mode = mode;
        this.viewType=option;
        this.hidden=imageStatus;
        this.displayMode=displayMode;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The viewType argument is not used; the layout comes only from the constructor's option,
        // so all rows of one adapter share a layout.
        int layout=this.viewType == TopicItem.KIND_PHRASE? R.layout.item_words_on_end_game:R.layout.item_hiden_words_on_end_game;
        return new WordViewHolder(layoutInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // The word is looked up by the holder's adapter position, while the bottom line and click
        // listener below use the position argument.
        TopicItem word = words.get(holder.getAdapterPosition());
        boolean desc = this.displayMode == 1;
        // In display mode 1 with mode 2, a description "X" for a word titled "Y" renders as X
        // followed by a light-grey "   (Y) "; without a description, or in other display modes,
        // the text comes from AppUtils.getTranslation for the word id.
        holder.getLearnText().setText(desc && word.getDescription() != null ?
                AppUtils.fromHtml(word.getDescription()+(mode==2?"<font color=#D0D0D0>"+"   ("+word.getTitle()+") "+"</font>":"")) : AppUtils.getTranslation(context, mode, word.getId()));
        holder.getParentText().setText(AppUtils.getPresentationTranslation(context, mode, word.getId()));
        // GONE removes the second line and its space when AppUtils.isSimilarLanguage is true.
        holder.getParentText().setVisibility(AppUtils.isSimilarLanguage(context)?View.GONE:View.VISIBLE);
        // The last row keeps its space but hides its separator; with 5 words, only position 4
        // hides it.
        if (position == words.size()-1)
            holder.getLineBottom().setVisibility(View.INVISIBLE);
        else
            holder.getLineBottom().setVisibility(View.VISIBLE);

        if(viewType==TopicItem.KIND_PHRASE){
            holder.getIcon().setBackground(ContextCompat.getDrawable(context, R.drawable.sound_w));
        } else {
            // Each bind resets the switch to the animation matching the shared hidden flag, so a
            // recycled holder never keeps the other one.
            if(hidden) holder.getSwitch().setAnimation("off.json");
            else holder.getSwitch().setAnimation("on.json");
        }

        // A new listener per bind captures this row's current holder, word and position.
        holder.itemView.setOnClickListener(new WordClickListener(this, holder, word, position));
    }

    public void setListener(WordsAdapter.OnWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }


    public class WordViewHolder extends RecyclerView.ViewHolder {

        public TextViewCustom learnText;
        public TextViewCustom parentText;
        public ImageView iconImage;
        public View lineBottom;
        public RelativeLayout phonemeContainer;
        public LottieAnimationView lottieSwitch;

        public WordViewHolder(View v) {
            super(v);
            phonemeContainer = v.findViewById(R.id.phonemeContainer);
            learnText = v.findViewById(R.id.learn_txt);
            parentText = v.findViewById(R.id.parent_txt);
            iconImage = v.findViewById(R.id.iconImg);
            lottieSwitch=v.findViewById(R.id.lottieSwitch);
            lineBottom = v.findViewById(R.id.line_bottom);
        }

        public TextViewCustom getLearnText() {
            return learnText;
        }

        public TextViewCustom getParentText() {
            return parentText;
        }

        public ImageView getIcon() {
            return iconImage;
        }

        public View getLineBottom() {
            return lineBottom;
        }

        public LottieAnimationView getSwitch(){
            return lottieSwitch;
        }
    }

    public interface OnWordClickListener {
        void onWordClick(WordsAdapter.WordViewHolder holder, TopicItem word, int position);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView never reuses a holder made for
        // one position at another position.
        return position;
    }
}
