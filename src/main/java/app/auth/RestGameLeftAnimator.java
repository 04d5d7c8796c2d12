/*
 * Update listener that scrolls one background layer by subtracting the animated pixel count from
 * startX and storing the result in the game's scaleX field.
 */
package app.auth;

import android.animation.ValueAnimator;

import com.norvotix.activities.RestGame;

public class RestGameLeftAnimator implements ValueAnimator.AnimatorUpdateListener {

    // Slides the two first background images horizontally with the animated value.
    public final RestGame game;
    public final float startX;

    public RestGameLeftAnimator(RestGame game, float startX) {
        this.game = game;
        this.startX = startX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

            float movePixels = (float) animator.getAnimatedValue();
            // With startX 800 and 200 pixels moved, the first image sits at 600 and the second at
            // -200, one startX width behind it.
            this.game.scaleX = startX - movePixels;
            this.game.bg1Image1.setTranslationX(game.scaleX);
            this.game.bg1Image2.setTranslationX(game.scaleX - startX);

    }
}
