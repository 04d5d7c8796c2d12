/*
 * Animator update listener that moves two side-by-side images together and stores the current
 * shift in the game's pivotX field.
 */
package app.auth;

import android.animation.ValueAnimator;

import com.norvotix.activities.RestGame;

public class RestGameFadeAnimator implements ValueAnimator.AnimatorUpdateListener {

    // Slides the two sun images horizontally by a fraction of the start offset.
    public final RestGame game;
    public final float startX;

    public RestGameFadeAnimator(RestGame game, float startX) {
        this.game = game;
        this.startX = startX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
            float offset = (float) animator.getAnimatedValue();
            // With startX 400 and an animated value of 0.25, pivotX becomes 400 - 100 = 300. The
            // second image then sits at -100, exactly startX to the left of the first.
            this.game.pivotX = startX - offset * startX;
            this.game.solImage1.setTranslationX(this.game.pivotX);
            this.game.solImage2.setTranslationX(this.game.pivotX - startX);
    }
}
