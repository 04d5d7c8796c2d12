package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height: mode 1 grows it from 0 to the given height, mode 0 shrinks it from
 * that height to 0.
 */
public class HeightAnimation extends Animation {

    public final View view;
    public final int height;
    public final int mode;

    public HeightAnimation(View view, int height, int mode) {
        this.view = view;
        this.height = height;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Any mode other than 1 shrinks. With height 200 at time 0.25, growing gives 50 px and
        // shrinking gives 150 px.
        float share = mode == 1 ? interpolatedTime : 1 - interpolatedTime;
        view.getLayoutParams().height = Math.round(height * share);
        // Changing the layout params alone does not resize the view; the new height takes effect
        // on the next layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
