/*
 * Second phase of the end-game sequence, triggered when the full-screen Lottie copy repeats. It
 * shows the star progress and fades in the three result views one after another. It then flies the
 * copy from its centered start to the real animation view's position, and HintAnimationEndListener
 * completes the handoff. It also removes any view with the fullScreenDialog id from the container.
 */
package app.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import app.util.animation.FlyAnimator;
import app.util.animation.ViewFadeAnimator;

public class EndGameRepeatListener extends AnimatorListenerAdapter
{
    public final int size;
    public final int width;
    public final int[] fromPos;
    public final int[] toPos;

    public final LottieAnimationView lottieView;
    public final EndGameLayoutListener parent;

    public EndGameRepeatListener(EndGameLayoutListener parent, int size, int width, int[] fromPos, int[] toPos,  LottieAnimationView lottieView)
    {
        this.parent = parent;

        this.size = size;
        this.width = width;
        this.fromPos = fromPos;
        this.toPos = toPos;

        this.lottieView = lottieView;

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
        parent.starView.showProgress(true);

        parent.firstView.setVisibility(View.VISIBLE);
        parent.secondView.setVisibility(View.VISIBLE);
        parent.thirdView.setVisibility(View.VISIBLE);

        // With 350 ms fades, start delays of 0, 375 and 750 ms let each view begin just after the
        // previous one has finished.
        new ViewFadeAnimator().fadeIn(parent.firstView, 350, 0);
        new ViewFadeAnimator().fadeIn(parent.secondView, 350, 375);
        new ViewFadeAnimator().fadeIn(parent.thirdView, 350, 750);

        super.onAnimationRepeat(animation);

        Log.d("lkrneorilewre", size + " " + width + " " + fromPos[0] + " " + toPos[0] + " | " + fromPos[1] + " " + toPos[1]);

        // Uses the positions and sizes computed by EndGameLayoutListener. The flight lasts 600 ms,
        // while the copy keeps playing its second run.
        FlyAnimator flyAnimator = new FlyAnimator(lottieView, fromPos, toPos, size, width);
        flyAnimator.setDuration(600);
        flyAnimator.start();
        flyAnimator.setListener(new HintAnimationEndListener(this));

        RelativeLayout mainContainer = parent.container.findViewById(R.id.fullScreenDialog);

        if (mainContainer != null) {
            parent.container.removeView(mainContainer);
        }
    }
}
