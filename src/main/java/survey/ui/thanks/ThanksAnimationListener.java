/*
 * Holds the image, title and subtitle animations for one thanks fragment and starts each on its
 * matching view whenever the view tree reports a layout.
 */
package survey.ui.thanks;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

// Starts the thanks screen animations once the layout has been measured.
public class ThanksAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Animation imageAnimation;
    public final Animation subtitleAnimation;
    public final ThanksFragment thanksFragment;
    public final Animation titleAnimation;

    /**
     * The last parameter is the subtitle animation; this order matches the call in
     * startAnimations.
     */
    public ThanksAnimationListener(ThanksFragment fragment, Animation imageAnimation, Animation titleAnimation, Animation animation) {
        this.thanksFragment = fragment;
        this.imageAnimation = imageAnimation;
        this.titleAnimation = titleAnimation;
        this.subtitleAnimation = animation;
    }

    @Override
    public void onGlobalLayout() {
        // The views are read from the fragment at layout time, so initViews must already have
        // assigned them.
        ThanksFragment.getThanksImage(this.thanksFragment).startAnimation(this.imageAnimation);
        ThanksFragment.getTitleView(this.thanksFragment).startAnimation(this.titleAnimation);
        ThanksFragment.getSubtitleView(this.thanksFragment).startAnimation(this.subtitleAnimation);
    }
}
