/*
 * When the flying Lottie copy finishes playing, fades the dimming background back to transparent
 * over 350 ms and releases the fly animator.
 */
package app.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util.animation.FlyAnimator;

public class FadeOutAnimatorListener extends AnimatorListenerAdapter
{
    public final FlyAnimator animator;
    public final FlyAnimationRunnable owner;

    public FadeOutAnimatorListener(FlyAnimationRunnable owner, FlyAnimator animator)
    {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        owner.background.animate().alpha(0).setDuration(350).start();

        // This runs on the end of Lottie playback, not on the end of the flight, which
        // AnimationEndRemoveListener handles.
        animator.release();
    }
}
