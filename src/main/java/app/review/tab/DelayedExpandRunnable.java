/*
 * Toggles an expandable layout when the posted delay runs out: GroupClickListener posts it with a
 * delay so the expand starts after its scroll animation. It sets an accelerate-decelerate
 * interpolator before toggling so the motion eases in and out.
 */
package app.review.tab;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

public class DelayedExpandRunnable implements Runnable {

    private final GroupClickListener owner;
    private final ExpandableRelativeLayout layout;

    public DelayedExpandRunnable(GroupClickListener owner, ExpandableRelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setInterpolator(new AccelerateDecelerateInterpolator());
        layout.toggle();
    }
}
