/*
 * Carries out the scroll animation started by animateScrollTo. On every animator frame it reads
 * the animated integer and scrolls the fragment's NestedScrollView to that vertical position,
 * skipping the frame when the scroll view is null.
 */
package app.review.tab;

public class ScrollAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final ReviewTabFragment2 fragment;

    public ScrollAnimatorListener(ReviewTabFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        int scrollY = (int) animation.getAnimatedValue();
        if (ReviewTabFragment2.getScrollView(fragment) != null) {
            ReviewTabFragment2.getScrollView(fragment).scrollTo(0, scrollY);
        }
    }
}
