/*
 * Runs once, after the toolbar container is laid out. When the holder's fromStart flag is set, it
 * slides the toolbar down from above its top edge into place over half a second.
 */
package app.game.animation;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * ============================================================
 * SlideInAnimationListener — animacja wjazdu toolbara
 * ============================================================
 */
public class SlideInAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ToolbarInflateRunnable holder;

    public SlideInAnimationListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {

        // The listener unregisters itself first, so later layout passes do not start the animation
        // again.
        holder.activity.toolbarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        /**
         * Animacja wjazdu toolbara z góry, gdy fromStart = true
         */
        if (holder.fromStart) {

            final int duration = 500;

            // The Y offset starts at minus the measured height, known only after layout. For a
            // 120-pixel toolbar, Y moves from -120 to 0 while X stays at 0.
            TranslateAnimation animation =
                    new TranslateAnimation(Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -holder.activity.toolbarContainer.getMeasuredHeight(),
                            Animation.ABSOLUTE, 0);

            animation.setDuration(duration);
            // With fillAfter false the transform is dropped when the animation ends, and the view
            // stays at its laid-out spot.
            animation.setFillAfter(false);

            holder.activity.toolbarContainer.startAnimation(animation);
        }
    }
}
