/*
 * Starts the rate-us screen's three entrance animations each time the global layout pass it is
 * registered for is reported: the thanks image fades and scales in, then the title and the message
 * fly in one after the other. It reaches the views through the fragment's static accessors, so
 * initViews must already have bound them.
 */
package app.survey.rateus;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

public class EntranceAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RateUsFragment fragment;
    public final Animation fadeScaleAnimation;
    public final Animation flyInAnimation;
    public final Animation delayedFlyInAnimation;

    public EntranceAnimationListener(RateUsFragment fragment,
                                     Animation fadeScaleAnimation,
                                     Animation flyInAnimation,
                                     Animation delayedFlyInAnimation) {
        this.fragment = fragment;
        this.fadeScaleAnimation = fadeScaleAnimation;
        this.flyInAnimation = flyInAnimation;
        this.delayedFlyInAnimation = delayedFlyInAnimation;
    }

    @Override
    public void onGlobalLayout() {
        // All three start in the same call, but the fragment gives the two fly-ins start offsets
        // of 300 and 400 ms, so they appear staggered.
        RateUsFragment.getThanksImageView(fragment).startAnimation(fadeScaleAnimation);
        RateUsFragment.getTitleView(fragment).startAnimation(flyInAnimation);
        RateUsFragment.getMessageView(fragment).startAnimation(delayedFlyInAnimation);
    }
}
