/*
 * Once the container has been laid out, builds a square full-screen Lottie copy of the end-game
 * animation, fades it in and plays it. It also computes where the copy starts (a centered square
 * whose side is the container's smaller dimension) and where it must fly to (the spot where the
 * real animation view sits). Both positions go to EndGameRepeatListener. On the first repeat, that
 * listener reveals the result views and flies the copy to its target. HintAnimationEndListener
 * then hands playback back to the real view.
 */
package app.game.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.utils.animations.EndGameCircleStar;
import app.util.animation.ViewFadeAnimator;

public class EndGameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final int mode;
    public final EndGameCircleStar starView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public final String animationFile;

    public final RelativeLayout container;
    public final AbstractActivity activity;
    public final LottieAnimationView animationView;

    public EndGameLayoutListener(AbstractActivity activity, RelativeLayout container, LottieAnimationView animationView,
                                 int mode, String  animationFile, EndGameCircleStar starView, View firstView, View secondView, View thirdView)
    {
        this.activity = activity;
        this.container = container;
        this.animationView = animationView;
        this.mode = mode;
        this.animationFile = animationFile;
        this.starView = starView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so that it runs only once. Adding the new view below
        // triggers further layout passes, which would otherwise call it again.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // This is the largest square that fits. For example, a 1080x1920 container gives a size of
        // 1080.
        int size = Math.min(container.getMeasuredWidth(), container.getMeasuredHeight());
        int width = animationView.getMeasuredWidth();

        int[] fromPos = new int[2];
        int[] toPos = new int[2];

        // In mode 2 the real view sits inside sizableContainer, so its X is relative to that
        // container and the container's own X must be added to it.
        if (mode == 2) { // sizable game
            View sizingContainer = container.findViewById(R.id.sizableContainer);

            fromPos[0] = (int)((container.getMeasuredWidth() - size) / 2f);
            toPos[0] = (int)((animationView.getX() + sizingContainer.getX()));
        } else {
            // This centers a view as wide as the real animation view. For example, a 1080
            // container and a 300 view give (1080 - 300) / 2 = 390.
            toPos[0] = (int)((container.getMeasuredWidth() - width) / 2f);
        }

        fromPos[1] = (int)((container.getMeasuredHeight() - size) / 2f);
        toPos[1] = (int)(animationView.getY());

        LottieAnimationView fullScreenAnimationView = new LottieAnimationView(activity);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        RelativeLayout mainContainer = container;
        mainContainer.addView(fullScreenAnimationView, lp);

        ViewFadeAnimator viewFadeAnimator = new ViewFadeAnimator();
        viewFadeAnimator.fadeIn(fullScreenAnimationView, 350, 150);

        fullScreenAnimationView.setClickable(false);
        fullScreenAnimationView.setFocusable(false);
        fullScreenAnimationView.setId(R.id.fullScreenAnimationView);

        fullScreenAnimationView.setX(fromPos[0]);
        fullScreenAnimationView.setY(fromPos[1]);

        fullScreenAnimationView.setAnimation(animationFile);
        fullScreenAnimationView.playAnimation();
        // A repeat count of 1 plays the animation twice. The single repeat is what fires
        // EndGameRepeatListener.onAnimationRepeat.
        fullScreenAnimationView.setRepeatMode(ValueAnimator.RESTART);
        fullScreenAnimationView.setRepeatCount(1);

        fullScreenAnimationView.addAnimatorListener(new EndGameRepeatListener(this, size, width, fromPos, toPos, fullScreenAnimationView));
    }
}
