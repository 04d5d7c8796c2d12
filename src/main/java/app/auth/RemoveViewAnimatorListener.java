/*
 * When the property animation ends, removes the view from RestGame's objects container, but only
 * if RestGame.getState returns 2; in any other state the view stays. Cancel itself does nothing,
 * but Animator also calls onAnimationEnd after a cancel, so a canceled run still reaches that
 * check.
 */
package app.auth;

import android.animation.Animator;
import android.view.View;

import com.norvotix.activities.RestGame;

public class RemoveViewAnimatorListener implements Animator.AnimatorListener {
    public final RestGame game;
    public final View view;

    public RemoveViewAnimatorListener(RestGame game, View view) {
        this.game = game;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (RestGame.getState(game) == 2) {
            RestGame.getObjectsContainer(game).removeView(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
