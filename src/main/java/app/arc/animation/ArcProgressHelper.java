/*
 * Sets up an ArcView ring with two progress values, either at once or through an animation. The
 * constructor does all the work: it looks up the two progress colours from resources, then either
 * calls configureView with the final values or builds an ArcProgressAnimation and posts a
 * StartAnimationRunnable to start it after the delay. The nested builder gathers the arguments and
 * its build() runs that constructor, so context, view and layout must be set before calling it.
 */
package app.arc.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.CircularDoubleProgress.ArcView;

public class ArcProgressHelper {

    public ArcProgressHelper(Context context,
                             ArcView view,
                             RelativeLayout layout,
                             int extraColor,
                             int centerColor,
                             int outlineColor,
                             float ringWidth,
                             float finalOneProgress,
                             float finalTwoProgress,
                             float fromTwoProgress,
                             boolean animate,
                             boolean enableStars,
                             long duration,
                             long delay) {

        // These resource colours are the ones handed to the animation; configureView looks up the
        // same two itself.
        int oneProgressColor = ContextCompat.getColor(context, R.color.alphabet_end_game_last_progress);
        int twoProgressColor = ContextCompat.getColor(context, R.color.alphabet_end_game_new_progress);

        if (animate) {
            if (delay > 0) {
                {
                    // Show an empty ring until the delayed animation starts
                    configureView(context, view, layout, extraColor, centerColor, outlineColor, ringWidth, 0.0f, 0.0f, enableStars);
                }
            }
            // Built right after the empty-ring setup, so its constructor's removeAllViewsInLayout
            // drops the stars configureView just added and adds new ones. finalOneProgress goes in
            // as newProgress, finalTwoProgress as to and fromTwoProgress as currentProgress.
            ArcProgressAnimation animation = new ArcProgressAnimation(context, layout, view, ringWidth, finalOneProgress, finalTwoProgress, fromTwoProgress, oneProgressColor, twoProgressColor, centerColor, outlineColor, enableStars);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(duration);

            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; even with a delay of 0 the animation starts on a later pass of the message
            // loop, not inside this constructor.
            new Handler().postDelayed(new StartAnimationRunnable(this, layout, view, animation), delay);


        } else {
            configureView(context, view, layout, extraColor, centerColor, outlineColor, ringWidth, finalOneProgress, finalTwoProgress, enableStars);
        }
    }

    /**
     * Applies final values without animation: finals and colours go to the view, start-from-state
     * and animated state are both false, and each progress is stored as one minus its final, so
     * 0.25 becomes 0.75. With stars on, the layout is cleared and two hidden stars are added and
     * handed to the view.
     */
    public final void configureView(Context context, ArcView view, RelativeLayout layout, int extraColor, int centerColor, int outlineColor, float ringWidth, float finalOneProgress, float finalTwoProgress, boolean enableStars) {
        int oneProgressColor = ContextCompat.getColor(context, R.color.alphabet_end_game_last_progress);
        int twoProgressColor = ContextCompat.getColor(context, R.color.alphabet_end_game_new_progress);
        view.setFinalOneProgress(finalOneProgress);
        view.setFinalTwoProgress(finalTwoProgress);
        view.setOneProgressColor(oneProgressColor);
        view.setTwoProgressColor(twoProgressColor);
        view.setOutlineColor(outlineColor);
        view.setCenterColor(centerColor);
        view.setViewParent(layout);
        view.setContext(context);
        view.setRingWidth(ringWidth);
        view.setEnableStars(enableStars);
        view.setStartFromState(false);

        if (enableStars) {

            layout.removeAllViewsInLayout();

//        create StarOne
            ImageView starOne = new ImageView(context);

            starOne.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star));
            starOne.setVisibility(View.INVISIBLE);

            layout.addView(starOne);

//        create StarTwo
            ImageView starTwo = new ImageView(context);

            starTwo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star));
            starTwo.setVisibility(View.INVISIBLE);

            layout.addView(starTwo);

            view.setStarOne(starOne);
            view.setStarTwo(starTwo);
            view.setStarsState(true);
        }

        float newOneProgress = 1 - finalOneProgress;
        float newTwoProgress = 1 - finalTwoProgress;
        view.setOneProgress(newOneProgress);
        view.setTwoProgress(newTwoProgress);
        view.setAnimatedState(false);
        view.requestLayout();
    }

    /**
     * Defaults are no animation, no stars, a 2000 ms duration, no delay and fromTwoProgress 0;
     * delay and fromTwoProgress have no setters, so they stay 0 unless the public fields are
     * assigned directly.
     */
    public static class StarsAnimationBuilder {
        public Context context;
        public RelativeLayout layout;
        public ArcView view;
        public int extraColor;
        public int centerColor;
        public int outlineColor;
        public float ringWidth;
        public float finalOneProgress;
        public float finalTwoProgress;
        public float fromTwoProgress = 0.0f;
        public boolean animate = false;
        public boolean enableStars = false;
        public long duration = 2000l;
        public long delay = 0l;

        public StarsAnimationBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public StarsAnimationBuilder setView(ArcView view) {
            this.view = view;
            return this;
        }

        public StarsAnimationBuilder setLayout(RelativeLayout layout) {
            this.layout = layout;
            return this;
        }

        public StarsAnimationBuilder setExtraColor(int extraColor) {
            this.extraColor = extraColor;
            return this;
        }

        public StarsAnimationBuilder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public StarsAnimationBuilder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        /**
         * Takes an int but stores it in the float field.
         */
        public StarsAnimationBuilder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public StarsAnimationBuilder setFinalOneProgress(float finalOneProgress) {
            this.finalOneProgress = finalOneProgress;
            return this;
        }

        public StarsAnimationBuilder setFinalTwoProgress(float finalTwoProgress) {
            this.finalTwoProgress = finalTwoProgress;
            return this;
        }

        public StarsAnimationBuilder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public StarsAnimationBuilder setEnableStars(boolean enableStars) {
            this.enableStars = enableStars;
            return this;
        }

        public StarsAnimationBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Does the work at once: the helper's constructor configures or schedules the view, so
         * calling build() twice sets the view up twice.
         */
        public ArcProgressHelper build() {
            return new ArcProgressHelper(context, view, layout, extraColor, centerColor, outlineColor, ringWidth, finalOneProgress, finalTwoProgress, fromTwoProgress, animate, enableStars, duration, delay);
        }
    }
}
