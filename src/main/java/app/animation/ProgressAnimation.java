package app.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar from one value to another over the animation's duration.
 */
public class ProgressAnimation extends Animation {

    public final ProgressBar progressBar;
    public final float from;
    public float to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    // A later target for the same bar, used when the animation runs again
    public void setTargetProgress(float to) {
        // to is read on every frame, so a new target also changes a run already going.
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The cast truncates: from 10 to 20 at time 0.55 sets 15, not 15.5.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
