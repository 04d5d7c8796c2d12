/*
 * Runs a staged pulse over the children of a speechMicView. Each instance is bound to one step and
 * does that step's work when its animation ends. Steps 0 to 2 shrink child step+1 back to normal
 * size over 100 ms, and steps 1 to 4 call animateChild with step−1. Step 4 shrinks child 4 from
 * the given scale over 300 ms. Step 0 instead posts a MicPulseRunnable 100 ms later, which goes on
 * with child 0 and then hands off to MicStateRunnable.
 */
package app.levels.tabs;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.norvotix.widgets.speechMicView;

public class MicPulseAnimationListener implements Animation.AnimationListener {
    public final speechMicView view;
    public final float scale;
    /**
     * Chooses the branch of onAnimationEnd; values outside 0 to 4 do nothing.
     */
    public final int step;

    public MicPulseAnimationListener(speechMicView micView, int step, float scale) {
        this.view = micView;
        this.step = step;
        this.scale = scale;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Empty method
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        switch (step) {
            case 0:
                // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5f scales about the view's
                // centre. Fill-after keeps the final normal size once the animation ends.
                ScaleAnimation scaleDecrease = new ScaleAnimation(1.0749999f, 1.0f, 1.0749999f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleDecrease.setFillAfter(true);
                scaleDecrease.setInterpolator(new LinearInterpolator());
                scaleDecrease.setDuration(100);
                // getChildAt returns null for an index with no child, so the guard skips the
                // shrink when the view has fewer children; the cast requires an ImageView.
                ImageView image2 = (ImageView) view.getChildAt(1);
                if (image2 != null) {
                    image2.startAnimation(scaleDecrease);
                }
                // The runnable is stored in the view's firstRunnable field before being posted on
                // the view's handler 100 ms later, the same length as this shrink.
                view.firstRunnable = new MicPulseRunnable(this);
                view.handler.postDelayed(view.firstRunnable, 100);
                break;

            case 1:
                ScaleAnimation micFadeIn = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                micFadeIn.setFillAfter(true);
                micFadeIn.setInterpolator(new LinearInterpolator());
                micFadeIn.setDuration(100);
                ImageView image3 = (ImageView) view.getChildAt(2);
                if (image3 != null) {
                    image3.startAnimation(micFadeIn);
                }

                view.animateChild(0);
                break;

            case 2:
                ScaleAnimation microAnimation = new ScaleAnimation(1.125f, 1.0f, 1.125f, 1.0f, 1, 0.5f, 1, 0.5f);
                microAnimation.setFillAfter(true);
                microAnimation.setInterpolator(new LinearInterpolator());
                microAnimation.setDuration(100);
                ImageView microImage = (ImageView) view.getChildAt(3);
                if (microImage != null) {
                    microImage.startAnimation(microAnimation);
                }

                view.animateChild(1);
                break;

            case 3:
                view.animateChild(2);
                break;

            case 4:
                // Unlike the other steps, the start size comes from the constructor's scale, and
                // the decelerating 300 ms shrink slows as it reaches rest size.
                ScaleAnimation finishAnimation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, 1, 0.5f, 1, 0.5f);
                finishAnimation.setFillAfter(true);
                finishAnimation.setInterpolator(new DecelerateInterpolator());
                finishAnimation.setDuration(300);
                ImageView finishImage = (ImageView) view.getChildAt(4);

                if (finishImage != null) {
                    finishImage.startAnimation(finishAnimation);
                }

                view.animateChild(3);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Empty method
    }
}
