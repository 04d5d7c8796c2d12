/*
 * Animation listener that passes its HintView to HintView.resetView as soon as the watched
 * animation finishes; start and repeat events do nothing.
 */
package app.animation2;

import android.view.animation.Animation;

public class EndCallbackListener implements Animation.AnimationListener {
    public final HintView view;

    public EndCallbackListener(HintView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        HintView.resetView(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
