package app.core.util.anim;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.norvotix.utils.animations.EndGameCircleStar;

/**
 * Turns the floating star view with the looping animation, so it spins a full turn from the angle at
 * which the gauge stopped and back.
 */
public class StarMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final EndGameCircleStar gauge;
    public final ImageView starView;

    public StarMoveListener(EndGameCircleStar gauge, ImageView starView) {
        this.gauge = gauge;
        this.starView = starView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs a Float animator (ofFloat); the value is the rotation in degrees.
        starView.setRotation((Float) animation.getAnimatedValue());
    }
}
