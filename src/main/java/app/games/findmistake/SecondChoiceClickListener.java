/*
 * Handles a click on a variant view of a TranslateListenFragment, in the same way as
 * ChoiceClickListener but with the flag false. Playback stops, the view id is mapped to a slot,
 * and for a real slot the view dims to 0.6 alpha and showScorePopup gets that slot's choice id. A
 * ResetErrorListener then restores the normal-play alpha.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

public class SecondChoiceClickListener implements View.OnClickListener {

    public final TranslateListenFragment game;

    public SecondChoiceClickListener(TranslateListenFragment game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        TranslateListenFragment.stopPlaybackStatic(game);
        int index = TranslateListenFragment.getVariantSlot(game, v.getId());
        // A negative slot means the id matched no variant, so stopping playback is the only
        // effect.
        if (index > -1) {
            v.setAlpha(0.6f);
            ((wpActivity) TranslateListenFragment.getActivityRef(game).get())
                    .showScorePopup(TranslateListenFragment.getChoiceIds(game).get(index).intValue(), false, 0)
                    .setListeners(new ResetErrorListener(this));
        }
    }
}
