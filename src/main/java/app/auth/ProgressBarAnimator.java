/*
 * Runnable that animates the splash progress bar forward to a target multiplied by ten. It only
 * moves forward: nothing happens when the bar is absent or already at or past the target. The
 * animation starts from the bar's current progress, eases in and out, and runs longer on first
 * start-up.
 */
package app.auth;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import app.animation.ProgressAnimation;
import com.norvotix.activities.SplashActivity;

public class ProgressBarAnimator implements Runnable {
    public final SplashActivity activity;
    public final int targetProgress;

    public ProgressBarAnimator(SplashActivity activity, int targetProgress) {
        this.activity = activity;
        this.targetProgress = targetProgress;
    }

    @Override
    public void run() {
        // For example, targetProgress 7 becomes 70, so a bar already at 70 or more is left alone.
        if (!(SplashActivity.getProgressBar(activity) != null && targetProgress * 10 > SplashActivity.getProgressBar(activity).getProgress()))
            return;
        SplashActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        Animation anim = new ProgressAnimation(
                SplashActivity.getProgressBar(activity),
                SplashActivity.getProgressBar(activity).getProgress(),
                targetProgress * 10f
        );
        // 1000 ms on first start-up and 400 ms otherwise.
        anim.setDuration(SplashActivity.isFirstStartUp(activity) ? 1000 : 400);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        SplashActivity.getProgressBar(activity).startAnimation(anim);
    }
}
