/*
 * Tap handler for finishing: like the continue handler, but it reaches the activity through
 * getViewRef and passes true as the second argument to showScorePopup.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class FinishClickListener implements TouchFeedbackListener.OnTapListener {
    public final ListenAndWriteFragment controller;

    public FinishClickListener(ListenAndWriteFragment controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTap(View view) {
        if(ListenAndWriteFragment.isClickable(controller)) {
            ListenAndWriteFragment.getViewRef(controller).get().showScorePopup(controller.current.getOrder(), true,0L);
        }
        return false;
    }
}
