/*
 * Lifts the bee image by up to twice its measured height on each frame. For example, a Float value
 * of 0.5 with a height of 80 gives translationY -80. After the move, the bee's resulting Y is
 * stored as the contour offset.
 */
package app.auth;

import android.animation.ValueAnimator;

import com.norvotix.activities.RestGame;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RestGame game;

    public TranslateUpdateListener(RestGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float input = (Float) animation.getAnimatedValue();
        float translateY = -(RestGame.getBeeImage(game).getMeasuredHeight() * 2.0F * input);

        RestGame.getBeeImage(game).setTranslationY(translateY);
        RestGame.setContourOffsetY(game, RestGame.getBeeImage(game).getY());
    }
}
