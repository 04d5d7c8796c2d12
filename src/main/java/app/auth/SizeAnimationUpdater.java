/*
 * Keeps an image square while animating its size. On each frame the Integer value becomes both the
 * layout width and height in pixels, so 120 gives 120 by 120. Passing the params back through
 * setLayoutParams makes the view lay itself out again.
 */
package app.auth;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotix.activities.RestGame;

public class SizeAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final RestGame game;
    public final ImageView image;

    public SizeAnimationUpdater(RestGame game, ImageView image) {
        this.game = game;
        this.image = image;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = animatedValue;
        layoutParams.width = animatedValue;
        image.setLayoutParams(layoutParams);
    }
}
