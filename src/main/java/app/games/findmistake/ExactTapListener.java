/*
 * Reveals the correct variant of a TranslateListenFragment on a tap, but only while
 * noCorrectAnswer holds and the variant state of the current index checks true. It then stops
 * playback and takes the slot from getChoiceIndex. For a slot of 0 or more it sets that slot's
 * state to 1, calls showRewardPopup(1), paints the variant with the correct background and calls
 * triggerWrongFeedback.
 */
package app.games.findmistake;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class ExactTapListener implements TouchFeedbackListener.OnTapListener {

    public final TranslateListenFragment game;

    public ExactTapListener(TranslateListenFragment game) {
        this.game = game;
    }

    @Override
    public boolean onTap(View v) {
        if (!TranslateListenFragment.noCorrectAnswer(game))
            return false;

        if (TranslateListenFragment.checkVariantState(game, TranslateListenFragment.getCurrentIndex(game))) {
            TranslateListenFragment.stopPlaybackStatic(game);
            int ans = TranslateListenFragment.getChoiceIndex(game);
            if (ans > -1) {
                TranslateListenFragment.getStateList(game).set(ans, 1);
                ((wpActivity) TranslateListenFragment.getActivityRef(game).get()).showRewardPopup(1);
                game.variantViews.get(ans).setBackground(ContextCompat.getDrawable(game.getActivity(), R.drawable.round_background_correct));
                TranslateListenFragment.triggerWrongFeedback(game);
            }
        }
        // Every path returns false, including the early exit above.
        return false;
    }
}
