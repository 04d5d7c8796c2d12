/*
 * Tap handler for continuing: if the fragment still accepts clicks, it asks the activity reached
 * through getOwnerRef to show the score popup for the current item's order, with false as the
 * second flag.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class ContinueClickListener implements TouchFeedbackListener.OnTapListener {
    public final ListenAndWriteFragment controller;

    public ContinueClickListener(ListenAndWriteFragment controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTap(View view) {
        if(ListenAndWriteFragment.isClickable(controller)) {
            ListenAndWriteFragment.getOwnerRef(controller).get().showScorePopup(controller.current.getOrder(), false,0L);
        }
        // Returns false whether or not the popup was shown.
        return false;
    }
}
