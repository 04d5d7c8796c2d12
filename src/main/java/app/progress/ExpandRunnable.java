/*
 * Posted with a delay by TabClickListener, this expands the given expandable layout with an
 * accelerate-decelerate curve, so any dashboard scroll started before it can run first.
 */
package app.progress;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

public class ExpandRunnable implements Runnable {

    public final ExpandableRelativeLayout layout;
    /**
     * Held for the caller but not read in run.
     */
    public final TabClickListener host;

    public ExpandRunnable(TabClickListener host, ExpandableRelativeLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    @Override
    public void run() {
        //expand
        layout.setInterpolator(new AccelerateDecelerateInterpolator());
        layout.expand();
    }
}
