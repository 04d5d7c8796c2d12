/*
 * Runs a staged reveal inside a RelativeLayout: when the animation tagged with step ends, one
 * ImageView child shrinks back from a slightly enlarged size and the next stage starts. Steps 1 to
 * 4 chain onward through animateDotIn with index step minus one, while step 0 instead schedules a
 * PulseRunnable on the view's handler. The pop grows with the step, 7.5%, 10% then 12.5%, and step
 * 4 uses the supplied scale with a slower 300 ms decelerating ease. Step 3 only chains, and any
 * other step value does nothing.
 */
package app.animation2;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class StepAnimationListener implements Animation.AnimationListener {

    public final HintView view;
    /**
     * Stage that just finished; picks the branch in onAnimationEnd.
     */
    public final int step;
    /**
     * Start scale for the step 4 pop only; the other steps use fixed sizes.
     */
    public final float scale;
    /**
     * Children 1 to 4 are popped by the steps here, and PulseRunnable reads child 0 through this
     * field.
     */
    public final RelativeLayout layout;

    public StepAnimationListener(HintView view, int step, float scale, RelativeLayout layout) {
        this.view = view;
        this.step = step;
        this.scale = scale;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (step) {
            case 0:
                ScaleAnimation fadeInAnimation = new ScaleAnimation(1.0749999f, 1.000f, 1.0749999f, 1.000f, Animation.RELATIVE_TO_SELF, 0.500f, Animation.RELATIVE_TO_SELF, 0.500f);
                fadeInAnimation.setFillAfter(true);
                fadeInAnimation.setInterpolator(new LinearInterpolator());
                fadeInAnimation.setDuration(100);

                // Child 1 is popped here, while the pulse scheduled below targets child 0.
                ImageView circleInside = (ImageView) layout.getChildAt(1);
                if (circleInside != null) {
                    circleInside.startAnimation(fadeInAnimation);
                }

                // The runnable is stored on the view as its hide task first, because the posted
                // instance is read back from there; it fires 100 ms later, just as this 100 ms pop
                // ends.
                HintView.setHideTask(view, new PulseRunnable(StepAnimationListener.this));
                HintView.getHandler(view).postDelayed(HintView.getHideTask(view), 100);

                break;
            case 1:
                ScaleAnimation fadeInAnimation2 = new ScaleAnimation(1.100f, 1.000f, 1.100f, 1.000f, Animation.RELATIVE_TO_SELF, 0.500f, Animation.RELATIVE_TO_SELF, 0.500f);
                fadeInAnimation2.setFillAfter(true);
                fadeInAnimation2.setInterpolator(new LinearInterpolator());
                fadeInAnimation2.setDuration(100);

                ImageView circleInside2 = (ImageView) layout.getChildAt(2);
                if (circleInside2 != null) {
                    circleInside2.startAnimation(fadeInAnimation2);
                }

                HintView.animateDotIn(view, layout, 0);
                break;

            case 2:
                ScaleAnimation fadeInAnimation3 = new ScaleAnimation(1.125f, 1.000f, 1.125f, 1.000f, Animation.RELATIVE_TO_SELF, 0.500f, Animation.RELATIVE_TO_SELF, 0.500f);
                fadeInAnimation3.setFillAfter(true);
                fadeInAnimation3.setInterpolator(new LinearInterpolator());
                fadeInAnimation3.setDuration(100);

                ImageView circleInside3 = (ImageView) layout.getChildAt(3);
                if (circleInside3 != null) {
                    circleInside3.startAnimation(fadeInAnimation3);
                }

                HintView.animateDotIn(view, layout, 1);
                break;

            case 3:
                HintView.animateDotIn(view, layout, 2);
                break;

            case 4:
                // The start size comes from scale, e.g. 1.2 shrinks child 4 from 120% to full
                // size.
                ScaleAnimation fadeInAnimation5 = new ScaleAnimation(scale, 1.000f, scale, 1.000f, Animation.RELATIVE_TO_SELF, 0.500f, Animation.RELATIVE_TO_SELF, 0.500f);
                fadeInAnimation5.setFillAfter(true);
                fadeInAnimation5.setInterpolator(new DecelerateInterpolator());
                fadeInAnimation5.setDuration(300);
                ImageView circleInside5 = (ImageView) layout.getChildAt(4);
                if (circleInside5 != null) {
                    circleInside5.startAnimation(fadeInAnimation5);
                }
                HintView.animateDotIn(view, layout, 3);
                break;

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
