/*
 * Handles taps on the wrong-answer panel of the end-game review. With at least one wrong answer,
 * it fills the shared list with the wrong results, moves the arrow to the fragment's marginOffset
 * and advances the fragment's selectedButton and animType pair. It then plays a flip animation on
 * the tapped view when the new selection is nonzero. The pair lives in the fragment and survives
 * recreation, so the flip chosen depends on earlier taps.
 */
package app.alphabet.rules;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import alphabet.adapters.ReviewResultAdapter;
import app.util.animation.FlipAnimation;

public class WrongAnswersClickListener implements View.OnClickListener {
    public final AlphabetRulesEndGameFragment2 fragment;
    /**
     * Total of wrong answers; zero makes every tap a no-op.
     */
    public final int wrongCount;
    public final RecyclerView answersList;
    public final TextView titleText;
    public final ImageView arrowImage;
    public final RelativeLayout trueAnswersLayout;
    public final RelativeLayout wrongAnswersLayout;
    public final RelativeLayout listLayout;
    /**
     * The fragment passes the correct-answer total here, and it is only handed on to
     * FlipAnimation.
     */
    public final int animDistance;

    public WrongAnswersClickListener(AlphabetRulesEndGameFragment2 fragment, final int wrongCount, final RecyclerView answersList, final TextView titleText, final ImageView arrowImage, final RelativeLayout trueAnswersLayout, final RelativeLayout wrongAnswersLayout, final RelativeLayout listLayout, final int animDistance) {
        this.fragment = fragment;
        this.wrongCount = wrongCount;
        this.answersList = answersList;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.trueAnswersLayout = trueAnswersLayout;
        this.wrongAnswersLayout = wrongAnswersLayout;
        this.listLayout = listLayout;
        this.animDistance = animDistance;
    }

    @Override
    public void onClick(View v) {
        if (wrongCount > 0) {
            Log.d("fldvfevr", AlphabetRulesEndGameFragment2.getSelectedButton(fragment) + " " + AlphabetRulesEndGameFragment2.getAnimType(fragment) + " " + AlphabetRulesEndGameFragment2.getLeftCount(fragment) + " " + AlphabetRulesEndGameFragment2.getRightCount(fragment));

            // With no wrong results the list is made invisible, which keeps its space in the
            // layout.
            if (AlphabetRulesEndGameFragment2.getWrongResults(fragment) != null) {
                ReviewResultAdapter wrongAnswersAdapter = new ReviewResultAdapter(AlphabetRulesEndGameFragment2.getHostContext(fragment), AlphabetRulesEndGameFragment2.getWrongResults(fragment));
                answersList.setAdapter(wrongAnswersAdapter);
                titleText.setText(fragment.getResources().getString(R.string.end_game_wrong_answers_title));
                answersList.setVisibility(View.VISIBLE);
            } else // no items to show
            {
                answersList.setVisibility(View.INVISIBLE);
            }

            // The arrow gets fresh wrap-content params: marginOffset becomes the left margin in
            // portrait and the top margin otherwise.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final int orientation = fragment.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                params.setMargins(AlphabetRulesEndGameFragment2.getMarginOffset(fragment), 0, 0, 0);
            else
                params.setMargins(0, AlphabetRulesEndGameFragment2.getMarginOffset(fragment), 0, 0);
            arrowImage.setLayoutParams(params);

            // Advances the selection pair. From the initial selectedButton 1 and animType 3, the
            // first tap gives animType 3 with selection 2, the second animType 2 with 0, and the
            // third animType 1 with 2; later taps alternate between those last two. Any other
            // selection value resets to animType 3 with selection 2.
            if (AlphabetRulesEndGameFragment2.getSelectedButton(fragment) == 2 || AlphabetRulesEndGameFragment2.getSelectedButton(fragment) == 0) {
                if (AlphabetRulesEndGameFragment2.getAnimType(fragment) == 0) {
                    AlphabetRulesEndGameFragment2.setAnimType(fragment, 1);
                    AlphabetRulesEndGameFragment2.setSelectedButton(fragment, 2);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(fragment) == 1) {
                    AlphabetRulesEndGameFragment2.setAnimType(fragment, 2);
                    AlphabetRulesEndGameFragment2.setSelectedButton(fragment, 0);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(fragment) == 2) {
                    AlphabetRulesEndGameFragment2.setAnimType(fragment, 1);
                    AlphabetRulesEndGameFragment2.setSelectedButton(fragment, 2);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(fragment) == 3) {
                    AlphabetRulesEndGameFragment2.setAnimType(fragment, 2);
                    AlphabetRulesEndGameFragment2.setSelectedButton(fragment, 0);
                }
            } else {
                AlphabetRulesEndGameFragment2.setAnimType(fragment, 3);
                AlphabetRulesEndGameFragment2.setSelectedButton(fragment, 2);
            }

            // A selection of 0 plays no flip, so once the cycle starts only every other tap on
            // this panel animates.
            if (AlphabetRulesEndGameFragment2.getSelectedButton(fragment) != 0) {
                // The flip runs on the tapped view with the list layout's measured height, which
                // reads 0 before the first layout pass. It also receives the new animType, the
                // orientation, the right and left counts and animDistance.
                Animation a = new FlipAnimation(AlphabetRulesEndGameFragment2.getHostContext(fragment), AlphabetRulesEndGameFragment2.getRootView(fragment), trueAnswersLayout, wrongAnswersLayout, null, null, listLayout.getMeasuredHeight(), 0, AlphabetRulesEndGameFragment2.getAnimType(fragment), orientation, AlphabetRulesEndGameFragment2.getRightCount(fragment), AlphabetRulesEndGameFragment2.getLeftCount(fragment), animDistance);
                // The flip lasts 300 ms and eases in and out.
                a.setDuration(300);
                a.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(a);
            }
        }
    }
}
