/*
 * Tap listener that shows the owner's score popup for the current item's order, with true and 0 as
 * the remaining arguments, then returns false. ContinueClickListener3 differs only in passing
 * false.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class ReplayClickListener2 implements TouchFeedbackListener.OnTapListener {
    public final ListenChooseFragment owner;

    public ReplayClickListener2(ListenChooseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        owner.activityRef.get().showScorePopup(owner.getCurrent().getOrder(), true, 0);
        return false;
    }
}
