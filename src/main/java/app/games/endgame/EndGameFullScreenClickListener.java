/*
 * Skips the full-screen end-game animation when the screen is tapped. onClick looks up the
 * full-screen Lottie view under the root view. If that view is still there, the tap records a skip
 * in PreferenceStore and hands the current playback progress to the smaller animation view. It
 * then removes the full-screen view and dialog from the center layout and fades the left, right
 * and bottom panels in over 350 ms.
 */
package app.games.endgame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.utils.animations.EndGameCircleStar;

import app.util.PreferenceStore;
import app.util.animation.ViewFadeAnimator;

public class EndGameFullScreenClickListener implements View.OnClickListener {
    public final EndGameFragment owner;
    public final View rootView;
    public final LottieAnimationView animationView;
    public final RelativeLayout centerLayout;
    public final EndGameCircleStar circleStar;
    public final RelativeLayout leftLayout;
    public final LinearLayout rightLayout;
    public final LinearLayout bottomLayout;

    public EndGameFullScreenClickListener(
            EndGameFragment owner,
            View rootView,
            LottieAnimationView animationView,
            RelativeLayout centerLayout,
            EndGameCircleStar circleStar,
            RelativeLayout leftLayout,
            LinearLayout rightLayout,
            LinearLayout bottomLayout
    ) {
        this.owner = owner;
        this.rootView = rootView;
        this.animationView = animationView;
        this.centerLayout = centerLayout;
        this.circleStar = circleStar;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View v) {
        LottieAnimationView fullAnimationView =
                rootView.findViewById(R.id.fullScreenAnimationView);
        // After the full-screen view is removed, this lookup returns null, so later taps do
        // nothing and a skip is counted at most once per full-screen view.
        if (fullAnimationView != null) {
            PreferenceStore.incrementSkipEndGameAnimation(
                    EndGameFragment.getContextValue(owner));
            animationView.setVisibility(View.VISIBLE);
            // Copying the progress lets the small view carry on from the same point, e.g. 0.4 of
            // the way through, instead of starting again from zero.
            animationView.setProgress(fullAnimationView.getProgress());
            animationView.playAnimation();
            centerLayout.removeView(fullAnimationView);
            circleStar.showProgress(false);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // The panels are made visible first so that the 350 ms fade-ins, which start with no
            // delay, can be seen.
            new ViewFadeAnimator().fadeIn(leftLayout, 350L, 0L);
            new ViewFadeAnimator().fadeIn(rightLayout, 350L, 0L);
            new ViewFadeAnimator().fadeIn(bottomLayout, 350L, 0L);
            RelativeLayout fullScreenDialog =
                    centerLayout.findViewById(R.id.fullScreenDialog);
            // The dialog lookup is null-checked separately because it may already be gone even
            // though the animation view was present.
            if (fullScreenDialog != null) {
                centerLayout.removeView(fullScreenDialog);
            }
        }
    }
}
