/*
 * Completion callback for the right slide: when the flip ends and the fragment's wrong count is 0,
 * it sets the owning RightSlideClickListener's front layout to half opacity.
 */
package app.games.endgame;

import android.view.animation.Animation;

public class RightSlideAlphaListener implements Animation.AnimationListener {
    public final RightSlideClickListener owner;

    public RightSlideAlphaListener(RightSlideClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (EndGameFragment
                .getWrongCount(owner.owner) == 0) {
            owner.frontLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
