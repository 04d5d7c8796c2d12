/*
 * Tap listener that shows the owner's score popup for the current item's order, with false and 0
 * as the remaining arguments.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class ContinueClickListener3 implements TouchFeedbackListener.OnTapListener {
    public final ListenChooseFragment owner;

    public ContinueClickListener3(ListenChooseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        owner.activityRef.get().showScorePopup(owner.getCurrent().getOrder(), false, 0);
        return false;
    }
}
