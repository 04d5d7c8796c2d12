package app.core.util.anim;

import android.animation.ValueAnimator;

import com.norvotix.utils.animations.EndGameCircleStar;

/**
 * Moves the gauge's filled arc, and the star riding its end, to the animated angle.
 */
public class AngleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EndGameCircleStar gauge;

    public AngleUpdateListener(EndGameCircleStar gauge) {
        this.gauge = gauge;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give Integer values (ofInt); a Float value would make this cast throw.
        gauge.angle = (Integer) animation.getAnimatedValue();
        // Redraws with the new angle.
        gauge.invalidate();
    }
}
