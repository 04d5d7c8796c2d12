/*
 * Runs the enlarge step of the overlay animation. It dims the background to 70% opacity over 350
 * ms, flies the Lottie copy from the original view's spot to the centered square, and starts
 * playback.
 */
package app.game.animation;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import app.util.animation.FlyAnimator;

public class FlyAnimationRunnable implements Runnable
{
    public final int[] fromPos;
    public final int[] toPos;
    public final int width;
    public final int size;

    public final ImageView background;
    public final LottieAnimationView lottieView;

    public final OverlayLayoutListener owner;

    public FlyAnimationRunnable(OverlayLayoutListener owner, ImageView background, LottieAnimationView lottieView, int[] fromPos, int[] toPos, int width, int size)
    {
        this.owner = owner;
        this.background = background;
        this.lottieView = lottieView;
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.width = width;
        this.size = size;
    }

    @Override
    public void run() {
        background.animate().alpha(0.7f).setDuration(350).start();

        FlyAnimator flyAnimator = new FlyAnimator(lottieView, fromPos, toPos, width, size);
        flyAnimator.setDuration(350);
        flyAnimator.start();
        // Two listeners close the sequence. AnimationEndRemoveListener fires when the 350 ms
        // flight ends, and FadeOutAnimatorListener fires when Lottie playback ends.
        flyAnimator.setListener(new AnimationEndRemoveListener(this));

        lottieView.playAnimation();
        lottieView.addAnimatorListener(new FadeOutAnimatorListener(this, flyAnimator));
    }
}
