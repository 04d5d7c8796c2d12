/*
 * Completion callback for the left slide: when the flip ends and the fragment's correct count is
 * 0, it sets the owning listener's front layout to half opacity. The count is read at the end of
 * the animation, not at its start.
 */
package app.games.endgame;

import android.view.animation.Animation;

public class LeftSlideAlphaListener implements Animation.AnimationListener {
    public final LeftSlideClickListener listenerOwner;

    public LeftSlideAlphaListener(LeftSlideClickListener listenerOwner) {
        this.listenerOwner = listenerOwner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (EndGameFragment.getCorrectCount(
                listenerOwner.owner) == 0) {
            listenerOwner.frontLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
