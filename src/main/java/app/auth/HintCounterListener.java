/*
 * When a hint image's flight animation ends, removes the image from its container and refreshes
 * the counter chosen by hintType: 1 crown, 2 easy, 3 smart, 4 hearts. Types 1 to 3 increment
 * RestGame's matching count before showing it. Type 4 only displays lives left and changes
 * nothing. Any other value just removes the image.
 */
package app.auth;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.RestGame;
import com.norvotix.widgets.textview.TextViewCustom;

public class HintCounterListener implements Animator.AnimatorListener {
    public final RestGame game;
    public final ViewGroup container;
    public final ImageView image;
    public final int hintType;

    public HintCounterListener(RestGame game, ViewGroup container, ImageView image, int hintType) {
        this.game = game;
        this.container = container;
        this.image = image;
        this.hintType = hintType;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        container.removeView(image);
        // The lookups cast to TextViewCustom. If the id is absent from the current layout,
        // findViewById returns null and the count is not incremented either, so a count only
        // advances while its view exists.
        TextView countView = null;

        switch (hintType) {
            // Crown hint
            case 1:
                countView = (TextViewCustom) game.findViewById(R.id.crown_hint_count);
                if (countView != null) {
                    // The increment comes before the read, so a stored count of 2 is shown as 3.
                    RestGame.incrementCollectedCount(game);
                    countView.setText(String.valueOf(RestGame.getCollectedCount(game)));
                }
                break;
            // Easy hint
            case 2:
                countView = (TextViewCustom) game.findViewById(R.id.easy_hint_count);
                if (countView != null) {
                    RestGame.incrementMissCount(game);
                    countView.setText(String.valueOf(RestGame.getMissCount(game)));
                }
                break;
            // Smart hint
            case 3:
                countView = (TextViewCustom) game.findViewById(R.id.smart_hint_count);
                if (countView != null) {
                    RestGame.incrementShakeCount(game);
                    countView.setText(String.valueOf(RestGame.getShakeCount(game)));
                }
                break;
            // Hearts
            case 4:
                countView = (TextViewCustom) game.findViewById(R.id.heart_count);
                if (countView != null) {
                    // Lives are read as they stand; whatever changes them is outside this
                    // listener.
                    countView.setText(String.valueOf(RestGame.getLivesLeft(game)));
                }
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
}
