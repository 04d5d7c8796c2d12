/*
 * On each repeat of the animator, reapplies RestGame's current spin duration to the spin animator,
 * so a changed duration takes effect from the next cycle. Start, end and cancel do nothing.
 */
package app.auth;

import android.animation.Animator;

import com.norvotix.activities.RestGame;

public class DurationResetListener implements Animator.AnimatorListener {
    public final RestGame game;

    public DurationResetListener(RestGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        RestGame.getSpinAnimator(game).setDuration(RestGame.getSpinDuration(game));
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
}
