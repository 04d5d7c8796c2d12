/*
 * Swaps the bee picture on each animator frame. The animator must yield Integer values, and frame
 * 3, for example, loads drawable "bee_3" by name. No swap happens while game.canBounce is false.
 */
package app.auth;

import android.animation.ValueAnimator;

import com.norvotix.activities.RestGame;

import app.util.AppUtils;

public class BeeFrameUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final RestGame game;

    public BeeFrameUpdater(RestGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int frame = (Integer) animation.getAnimatedValue();

        if (game.canBounce) {
            RestGame.getBeeImage(game).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(game, AppUtils.getDrawableId(game, "bee_" + frame)));
        }
    }
}
