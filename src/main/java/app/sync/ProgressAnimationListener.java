/*
 * Continues the progress bar animation that ProgressRunnable starts, using SyncManager2's shared
 * bar and animation. When an animation ends, it either retargets the animation at the stored
 * percentage or resets the bar.
 */
package app.sync;

import android.view.animation.Animation;

public class ProgressAnimationListener implements Animation.AnimationListener {
    public final ProgressRunnable runner;

    public ProgressAnimationListener(ProgressRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (SyncManager2.getProgressBar(this.runner.progress) != null)
            if (SyncManager2.getProgressBar(this.runner.progress).getProgress() < 1000) {
                // The percentage is scaled by 10 onto the bar, so 45% becomes 450.
                SyncManager2.getUserSettings(this.runner.progress).setTargetProgress(SyncManager2.getProgress(this.runner.progress) * 10);
            } else {
                // At 1000 or more the bar is reset to 0.
                SyncManager2.getProgressBar(this.runner.progress).setProgress(0);
            }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
