/*
 * Finishes the end-game flight. It shows the real animation view, starts it from the flying copy's
 * current progress so playback continues without a jump, and removes the copy from the container.
 */
package app.game.animation;

import android.view.View;

import app.util.animation.FlyAnimator;

public class HintAnimationEndListener implements FlyAnimator.EndListener
{
    public final EndGameRepeatListener animationHost;

    public HintAnimationEndListener(EndGameRepeatListener animationHost)
    {
        this.animationHost = animationHost;
    }

    @Override
    public void onEnd(View view)
    {
        animationHost.parent.animationView.setVisibility(View.VISIBLE);
        animationHost.parent.animationView.setProgress(animationHost.lottieView.getProgress());
        animationHost.parent.animationView.playAnimation();
        animationHost.parent.container.removeView(animationHost.lottieView);
    }
}
