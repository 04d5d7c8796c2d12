/*
 * Refreshes SyncManager2's views and, when the progress bar is not already animating, restarts it
 * from 0 towards the stored percentage. It then writes that percentage into the count view as
 * text.
 */
package app.sync;

import android.view.animation.AccelerateDecelerateInterpolator;

import app.animation.ProgressAnimation;

public class ProgressRunnable implements Runnable {
    public final SyncManager2 progress;

    public ProgressRunnable(SyncManager2 progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        SyncManager2.refreshViews(this.progress);
        // The getAnimation() check keeps a running animation from being restarted.
        if (SyncManager2.getProgressBar(this.progress) != null && SyncManager2.getProgressBar(this.progress).getAnimation() == null) {
            SyncManager2.getProgressBar(this.progress).setProgress(0);
            // The start value is read right after setProgress(0), so it is always 0. The end value
            // is the percentage times 10, so 60% animates 0 to 600.
            SyncManager2.setProgressAnimation(progress, new ProgressAnimation(SyncManager2.getProgressBar(this.progress), SyncManager2.getProgressBar(this.progress).getProgress(), SyncManager2.getProgress(this.progress) * 10));
            SyncManager2.getUserSettings(this.progress).setDuration(700L);
            SyncManager2.getUserSettings(this.progress).setInterpolator(new AccelerateDecelerateInterpolator());
            SyncManager2.getProgressBar(this.progress).startAnimation(SyncManager2.getUserSettings(this.progress));
            // Attaching ProgressAnimationListener lets the end of the animation either retarget it
            // or reset the bar.
            SyncManager2.getUserSettings(this.progress).setAnimationListener(new ProgressAnimationListener(this));
        }

        if (SyncManager2.getProgressCountView(this.progress) != null) {
            // For example, a progress of 60 shows as "60%".
            SyncManager2.getProgressCountView(this.progress).setText(String.valueOf(SyncManager2.getProgress(this.progress) + "%"));
        }
    }
}
