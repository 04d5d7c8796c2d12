package app.store.adapter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * Drives a LinearLayout child's weight from a running ValueAnimator, so the animator must produce
 * Float values.
 */
public class LayoutWeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final StoreAdapter owner;
    public final LinearLayout layout;

    public LayoutWeightAnimatorListener(StoreAdapter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A non-Float animated value throws ClassCastException here; the layout must also sit
        // inside a LinearLayout for the params cast.
        float animatedValue = (float) animation.getAnimatedValue();

        // Get the LinearLayout.LayoutParams of the LinearLayout
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

        // Set the weight for the LayoutParams
        layoutParams.weight = animatedValue;

        // Apply the modified LayoutParams to the LinearLayout
        layout.setLayoutParams(layoutParams);
    }
}
