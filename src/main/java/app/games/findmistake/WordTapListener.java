/*
 * Judges a tapped variant of a TranslateListenFragment, but only while noCorrectAnswer holds. It
 * stops playback, maps the view id to a slot, and compares that slot's choice id with the id of
 * the game data. The result is written into the state list at the slot index: 1 for right and 2
 * for wrong.
 */
package app.games.findmistake;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class WordTapListener implements TouchFeedbackListener.OnTapListener {

    public final TranslateListenFragment game;

    public WordTapListener(TranslateListenFragment game) {
        this.game = game;
    }

    @Override
    public boolean onTap(View v) {
        if (TranslateListenFragment.noCorrectAnswer(game)) {
            TranslateListenFragment.stopPlaybackStatic(game);
            int index = TranslateListenFragment.getVariantSlot(game, v.getId());
            if (index > -1) {
                // On a match the view gets the correct background, markVariant(1) and
                // showRewardPopup(1) are called, and the variant result is recorded.
                if (TranslateListenFragment.getChoiceIds(game).get(index).intValue() == TranslateListenFragment.getGameData(game).getId()) {
                    TranslateListenFragment.getStateList(game).set(index, 1);
                    v.setBackground(ContextCompat.getDrawable(game.getActivity(), R.drawable.round_background_correct));
                    TranslateListenFragment.markVariant(game, 1);
                    ((wpActivity) TranslateListenFragment.getActivityRef(game).get()).showRewardPopup(1);
                    TranslateListenFragment.recordVariantResultStatic(game);
                } else {
                    // On a miss the view gets the wrong background, the variant image is
                    // refreshed, and showRewardPopup(0) is called; nothing here stops further
                    // taps.
                    TranslateListenFragment.getStateList(game).set(index, 2);
                    v.setBackground(ContextCompat.getDrawable(game.getActivity(), R.drawable.round_background_wrong));
                    TranslateListenFragment.refreshVariantImageAt(game, true);
                    ((wpActivity) TranslateListenFragment.getActivityRef(game).get()).showRewardPopup(0);
                }
            }
        }
        // Every path returns false.
        return false;
    }
}
