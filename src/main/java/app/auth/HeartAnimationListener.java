/*
 * Tracks bounce phases in game.bounceStep. Start sets 1, and each repeat switches to a
 * LinearOutSlowIn interpolator and sets 2. End resets the step to 0 and re-enables canBounce only
 * if a repeat happened; a run that ends without repeating leaves step 1 and canBounce unchanged.
 */
package app.auth;

import android.animation.Animator;

import com.norvotix.activities.RestGame;

public class HeartAnimationListener implements Animator.AnimatorListener {
    public final RestGame game;

    public HeartAnimationListener(RestGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (game.bounceStep == 2) {
            game.bounceStep = 0;
            game.canBounce = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        arg0.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        game.bounceStep = 2;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        game.bounceStep = 1;
    }
}
