/*
 * Animates a two-part progress ring on an ArcView. Each frame scales the gap between the arc's
 * starting values and two targets by the interpolated time, stores one minus each result on the
 * arc along with colours, ring width and parent, and requests a layout. With stars enabled, the
 * constructor puts two hidden star images in the parent, and the frame step reveals each at most
 * once with a zoom-in whose end listener starts a bounce.
 */
package app.arc.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.CircularDoubleProgress.ArcView;

public class ArcProgressAnimation extends Animation {
    public float oneProgress;
    public float twoProgress;
    /**
     * First target, taken from the constructor's newProgress argument.
     */
    public float to;
    public float ringWidth;
    public int oneProgressColor;
    public int twoProgressColor;
    public int outlineColor;
    public int centerColor;
    public Context context;
    public RelativeLayout viewParent;
    public ArcView arc;
    /**
     * The arc's values at construction; each frame's delta is measured from them.
     */
    public float fromX;
    public float fromY;
    public ImageView starOne;
    public ImageView starTwo;
    /**
     * Cleared when the star is revealed, so each star zooms in at most once per animation object.
     */
    public boolean starOneDue = true;
    public boolean starTwoDue = true;
    public boolean enableStars;


    /**
     * The to argument becomes oneProgress, the second target. If currentProgress differs from it,
     * the arc is told to start from state and the target shrinks by currentProgress: to 0.8 with
     * currentProgress 0.5 gives oneProgress 0.3 and twoProgress 0.5.
     */
    public ArcProgressAnimation(Context context, RelativeLayout viewParent, ArcView arc, float ringWidth, float newProgress, float to, float currentProgress, int oneProgressColor, int twoProgressColor, int centerColor, int outlineColor, boolean enableStars) {
        this.arc = arc;
        this.to = newProgress;
        this.fromX = arc.getOneProgress();
        this.oneProgress = to;
        this.fromY = arc.getTwoProgress();
        if (currentProgress!= to){
            this.arc.setStartFromState(true);
            this.oneProgress = to - currentProgress;
        } else {
            this.arc.setStartFromState(false);
        }
        this.twoProgress = (1 - currentProgress);

        this.ringWidth = ringWidth;
        this.oneProgressColor = oneProgressColor;
        this.twoProgressColor = twoProgressColor;
        this.centerColor = centerColor;
        this.outlineColor = outlineColor;
        this.viewParent = viewParent;
        this.context = context;
        this.enableStars = enableStars;

        if (enableStars) {

            // Removes every child first, so repeated setups do not stack stars in the parent.
            viewParent.removeAllViewsInLayout();

//        create StarOne
            starOne = new ImageView(context);

            starOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star));

            viewParent.addView(starOne);
            starOne.setVisibility(View.INVISIBLE);

//        create StarTwo
            starTwo = new ImageView(context);

            starTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star));

            viewParent.addView(starTwo);
            starTwo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static accessors that the bounce listeners use to reach the context and stars.
     */
    public static Context getContext(ArcProgressAnimation animation) {
        return animation.context;
    }

    public static ImageView getStarTwo(ArcProgressAnimation animation) {
        return animation.starTwo;
    }

    public static ImageView getStarOne(ArcProgressAnimation animation) {
        return animation.starOne;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At time 0, or when neither target exceeds the arc's starting value, both deltas are at
        // most 0 and the frame updates nothing on the arc.
        float newOneProgress = (to - fromX) * interpolatedTime;
        float newTwoProgress = (oneProgress - fromY) * interpolatedTime;

        if (newOneProgress > 0 || newTwoProgress > 0) {

            // Stored as one minus progress, as configureView also does: to 0.6, fromX 0 and time
            // 0.5 give 0.7, ending at 0.4.
            newOneProgress = 1 - newOneProgress;
            newTwoProgress = 1 - newTwoProgress;

            arc.setFinalOneProgress(to);
            arc.setFinalTwoProgress(oneProgress);
            arc.setAnimatedState(true);
            arc.setFromTwoProgress(twoProgress);
            arc.setOneProgress(newOneProgress);
            arc.setTwoProgress(newTwoProgress);
            arc.setOneProgressColor(oneProgressColor);
            arc.setTwoProgressColor(twoProgressColor);
            arc.setOutlineColor(outlineColor);
            arc.setCenterColor(centerColor);
            arc.setViewParent(this.viewParent);
            arc.setContext(context);
            arc.setRingWidth(ringWidth);

            if (enableStars) {
                arc.setStarOne(starOne);
                arc.setStarTwo(starTwo);
            }
            arc.setEnableStars(enableStars);
            arc.requestLayout();

            if (enableStars) {

                // Only on the frame whose interpolated time is exactly 1.0, and only when the
                // second target exceeds the first.
                if (oneProgress > to && interpolatedTime == 1.0f && starTwoDue) {
                    starTwoDue = false;

                    starTwo.setVisibility(View.VISIBLE);
                    Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);

                    starTwo.startAnimation(animFadeIn);

                    animFadeIn.setAnimationListener(new StarTwoBounceListener(this));
                }

                // Point in the animation at which the first star is shown
                float limiter = 1.0f;
                if (oneProgress > to) {
                    // With fromY 0 this is the time at which the second value reaches the first
                    // target: to 0.3 and oneProgress 0.6 give 0.5, where 0.6 × 0.5 = 0.3.
                    // Otherwise star one waits for time 1.0.
                    limiter = (1.0f / oneProgress) * to;
                }

                // A first target of 0 never reveals star one.
                if (interpolatedTime >= limiter && starOneDue && to > 0.0f) {
                    starOneDue = false;

                    starOne.setVisibility(View.VISIBLE);
                    Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);

                    starOne.startAnimation(animFadeIn);

                    animFadeIn.setAnimationListener(new StarOneBounceListener(this));


                }
            }
        }
    }
}
