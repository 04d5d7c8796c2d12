/*
 * When run, plays a 100 ms linear shrink on the first child of the listener's layout, scaling it
 * from 105% back to full size about its centre.
 */
package app.animation2;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class PulseRunnable implements Runnable {
    public final StepAnimationListener listener;

    public PulseRunnable(StepAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ScaleAnimation fadeInAnimation = new ScaleAnimation(1.050f, 1.000f, 1.050f, 1.000f, Animation.RELATIVE_TO_SELF, 0.500f, Animation.RELATIVE_TO_SELF, 0.500f);
        // Fill-after keeps the final 1.0 scale in place once the animation stops.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setInterpolator(new LinearInterpolator());
        fadeInAnimation.setDuration(100);

        // The layout is read through the StepAnimationListener that scheduled this runnable; child
        // 0 must be an ImageView, and nothing runs when there is no such child.
        ImageView circleInside = (ImageView) listener.layout.getChildAt(0);

        if (circleInside != null) {
            circleInside.startAnimation(fadeInAnimation);
        }
    }
}
