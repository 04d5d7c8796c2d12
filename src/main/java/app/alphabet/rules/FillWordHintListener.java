/*
 * Handles the easy-hint tap in the fill-word game when clicks are enabled and consumeFirstCounter
 * returns true. For the option whose id matches mediaId, if its row is laid out, it disables that
 * button and option, shows the bolded word, reports a correct answer with 2 and animates the row.
 * The game then finishes with 106 whether or not the row was found.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Option;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class FillWordHintListener implements TouchFeedbackListener.OnTapListener {
    public final FillWordFragment fragment;
    public final RecyclerView recyclerView;

    public FillWordHintListener(FillWordFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTap(View view) {

        if (fragment.clickEnabled && fragment.consumeFirstCounter()) {

            for (int i = 0; i < FillWordFragment.getWordItems(fragment).size(); i++) {
                if (((Option) FillWordFragment.getWordItems(fragment).get(i)).getId() == fragment.mediaId) {
                    // Child index i is taken to be the row for item i. If that row is not laid
                    // out, only the finish step runs.
                    if (i < recyclerView.getChildCount()) {

                        View view1 = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view1);

                        LinearLayout wordButton = viewHolder.itemView.findViewById(R.id.word_btn);
                        TextViewCustom wordText = viewHolder.itemView.findViewById(R.id.word_txt);

                        wordButton.setClickable(false);
                        FillWordFragment.getWriteText(fragment).setText(AppUtils.fromHtml(FillWordFragment.getWordMarkup(fragment)));
                        ((Option) FillWordFragment.getWordItems(fragment).get(i)).setEnabled(false);

                        fragment.onCorrectAnswer(fragment.mediaId, 2);

                        FillWordFragment.revealAnswer(fragment, wordButton, wordText, 1);
                    }

                    fragment.finishGame(106);
                }
            }
        }

        return false;
    }
}
