/*
 * Update listener for the second background layer: the shift is startX minus the animated pixels,
 * and it is kept in the game's scaleY field.
 */
package app.auth;

import android.animation.ValueAnimator;

import com.norvotix.activities.RestGame;

public class RestGameRightAnimator implements ValueAnimator.AnimatorUpdateListener {

    // Slides the two second background images horizontally with the animated value.
    public final RestGame game;
    public final float startX;

    public RestGameRightAnimator(RestGame game, float startX) {
        this.game = game;
        this.startX= startX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

            float movePixels = (float) animator.getAnimatedValue();
            // With startX 600 and 150 pixels moved, scaleY is 450, and the second image is placed
            // at -150 so that it trails the first by startX.
            this.game.scaleY = startX - movePixels;
            this.game.bg2Image1.setTranslationX(game.scaleY);
            this.game.bg2Image2.setTranslationX(game.scaleY - startX);

    }
}
