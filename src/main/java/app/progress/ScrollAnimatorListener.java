/*
 * Scrolls the dashboard's scroll view vertically to each Integer value a ValueAnimator produces,
 * so the animator drives a smooth scroll.
 */
package app.progress;

import android.animation.ValueAnimator;


public class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final DashboardManager dashboard;

    public ScrollAnimatorListener(DashboardManager dashboardPresenter2) {
        this.dashboard = dashboardPresenter2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int scrollPosition = (Integer) valueAnimator.getAnimatedValue();
        // The scroll view is held through a weak reference, and updates that arrive after it is
        // gone are ignored.
        if (DashboardManager.getScrollViewRef(this.dashboard).get() != null) {
            DashboardManager.getScrollViewRef(this.dashboard).get().scrollTo(0, scrollPosition);
        }
    }
}
