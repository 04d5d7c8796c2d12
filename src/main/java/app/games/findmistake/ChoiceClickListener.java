/*
 * Handles a click on a variant view of a TranslateListenFragment. It stops any current playback
 * and maps the view id to a variant slot. For a real slot it dims the view to 0.6 alpha and calls
 * showScorePopup on the host wpActivity with that slot's choice id, the flag true and 0. The
 * returned object gets a ResponseErrorListener, which resets the slow-play alpha when playback
 * completes or fails.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

public class ChoiceClickListener implements View.OnClickListener {

    public final TranslateListenFragment game;

    public ChoiceClickListener(TranslateListenFragment game) {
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
                    .showScorePopup(TranslateListenFragment.getChoiceIds(game).get(index).intValue(), true, 0)
                    .setListeners(new ResponseErrorListener(this));
        }
    }
}
