/*
 * Reacts to a tap on a word in the end-game list. When the game type is KIND_PHRASE, it only gives
 * feedback: the icon and text are animated, a score popup is shown through the activity, and a
 * DelayedViewTintRunnable reverses the effect once the popup's duration has passed. Otherwise the
 * tapped word is removed from the list and its known state is saved as isFinalRound. The matching
 * game word's favorite flag is then updated, and the fragment rebuilds its answer lists and shows
 * the new counts.
 */
package app.games.endgame;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import app.evretro.items.TopicItem;
import app.evretro.items.VocabularyItem;
import app.endgame.list.WordsAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

public class WordAnswerListener implements WordsAdapter.OnWordClickListener {
    public final EndGameFragment owner;
    public final ArrayList items;
    public final WordsAdapter adapter;
    public final boolean isFinalRound;

    public WordAnswerListener(
            EndGameFragment owner,
            ArrayList items,
            WordsAdapter adapter,
            boolean isFinalRound
    ) {
        this.owner = owner;
        this.items = items;
        this.adapter = adapter;
        this.isFinalRound = isFinalRound;
    }

    @Override
    public void onWordClick(WordsAdapter.WordViewHolder holder, TopicItem item, int position) {
        if (EndGameFragment.getGameType(owner) == TopicItem.KIND_PHRASE) {
            // Animate the tapped item and show the score popup
            ImageView iconImage = holder.getIcon();
            TextViewCustom learnWord = holder.getLearnText();

            AppUtils.setViewTranslation(iconImage, 1f, 0.7f, false);

            int fromColor = ContextCompat.getColor(
                    EndGameFragment.getContextValue(owner),
                    R.color.endGameBeesColor);
            int toColor = ContextCompat.getColor(
                    EndGameFragment.getContextValue(owner),
                    R.color.words_toolbar_background_color);
            AppUtils.animateTextColor(learnWord, fromColor, toColor);

            // The popup's getDuration sets how long the highlight lasts. The id is taken from
            // items at position, not from the item argument.
            long delayTime = ((wpActivity) EndGameFragment
                    .getActivityRefForEnd(owner)
                    .get()).showScorePopup(
                            ((TopicItem) items.get(position)).getId(),
                            false,
                            0L).getDuration();

            // The runnable receives the colors in swapped order, so after delayTime the text
            // animates from the toolbar color back to endGameBeesColor and the icon goes from 0.7
            // back to 1.
            new Handler().postDelayed(
                    new DelayedViewTintRunnable(
                            this, iconImage,
                            learnWord,
                            toColor,
                            fromColor
                    ),
                    delayTime);
        } else {
            Log.d("rjeonvioevr", position + " " + items.size());

            // The position is checked against the list bounds first, so a position outside
            // 0..size-1 changes nothing.
            if (position >= 0 && position < items.size()) {

                // The item is removed by object, while the adapter is told by position; both must
                // point at the same entry for the list and its views to stay in step.
                items.remove(item);
                adapter.notifyItemRemoved(position);

                AppUtils.saveKnownState(
                        EndGameFragment.getContextValue(owner),
                        AppUtils.getLanguageId(
                                EndGameFragment.getContextValue(owner)),
                        EndGameFragment.getGameModeForAnswers(owner),
                        item.getId(),
                        isFinalRound);

                // Linear search by id over the fragment's game words; only the first match gets
                // favorite set to isFinalRound, and then the loop stops.
                for (int i = 0;
                     i < EndGameFragment.getGameWords(owner).size();
                     i++) {

                    if (((VocabularyItem) EndGameFragment.getGameWords(owner)
                            .get(i)).getId() == item.getId()) {

                        ((VocabularyItem) EndGameFragment.getGameWords(owner)
                                .get(i)).favorite = isFinalRound;

                        break;
                    }
                }

                // The answer lists are rebuilt after the favorite change so the sizes read next
                // reflect it.
                EndGameFragment.callBuildAnswerLists(owner);

                EndGameFragment.setCorrectCount(
                        owner,
                        EndGameFragment.getCorrectAnswers(owner).size()
                );
                EndGameFragment.setWrongCount(
                        owner,
                        EndGameFragment.getWrongAnswers(owner).size()
                );

                // The count views are looked up in the fragment's root view on each tap and set to
                // the new sizes.
                TextView correctCountText = EndGameFragment.getRootView(owner)
                        .findViewById(R.id.correct_count_txt);
                TextView wrongCountText = EndGameFragment.getRootView(owner)
                        .findViewById(R.id.wrong_count_txt);
                correctCountText.setText(
                        String.valueOf(EndGameFragment.getCorrectCount(owner)));
                wrongCountText.setText(
                        String.valueOf(EndGameFragment.getWrongCount(owner)));
            }
        }
    }
}
