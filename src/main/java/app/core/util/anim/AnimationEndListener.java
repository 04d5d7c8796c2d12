package app.core.util.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvotix.utils.animations.EndGameCircleStar;

/**
 * At the end of the gauge's fill, hands the star over to the separate star view: from the next draw
 * on the gauge places that view at the arc's end.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final EndGameCircleStar gauge;

    public AnimationEndListener(EndGameCircleStar gauge) {
        this.gauge = gauge;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The gauge reads this flag on its next draw, which invalidate() brings about.
        gauge.animationDone = false;
        gauge.invalidate();
    }
}
