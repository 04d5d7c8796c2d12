/*
 * Stops a Lottie animation at the moment a view Animation ends, so the Lottie playback lasts only
 * as long as that animation; the start and repeat callbacks do nothing.
 */
package app.lessons.listeners;

import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationEndListener implements Animation.AnimationListener {
    public final DashboardLearnFragment owner;
    public final LottieAnimationView animationView;

    public AnimationEndListener(DashboardLearnFragment owner, LottieAnimationView loadingCircle) {
        this.owner = owner;
        this.animationView = loadingCircle;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only if the listener is set on the Animation before it starts; cancelAnimation
        // halts the Lottie playback on its current frame.
        animationView.cancelAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
