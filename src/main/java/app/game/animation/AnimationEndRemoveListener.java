/*
 * When the overlay's flight ends, shows the original Lottie view again and removes both the flying
 * full-screen Lottie copy and its dimming background from the container.
 */
package app.game.animation;

import android.view.View;

import app.util.animation.FlyAnimator;

public class AnimationEndRemoveListener implements FlyAnimator.EndListener
{
    public final FlyAnimationRunnable target;

    public AnimationEndRemoveListener(FlyAnimationRunnable target)
    {
        this.target = target;
    }

    @Override
    public void onEnd(View view)
    {
        target.owner.lottieView.setVisibility(View.VISIBLE);
        target.owner.container.removeView(target.lottieView);
        target.owner.container.removeView(target.background);
    }
}
