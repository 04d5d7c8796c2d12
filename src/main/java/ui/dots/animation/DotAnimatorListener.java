/*
 * Copies each animation frame's value into this dot's slot of the indicator's scales array and
 * invalidates the indicator, so the next draw uses the new scale.
 */
package ui.dots.animation;

import android.animation.ValueAnimator;

public class DotAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final BouncingDotsIndicator indicator;
    public final int index;

    public DotAnimatorListener(BouncingDotsIndicator indicator, int index)
    {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        BouncingDotsIndicator.getScales(indicator)[index] = (float) animation.getAnimatedValue();
        indicator.invalidateSelf();
    }
}
