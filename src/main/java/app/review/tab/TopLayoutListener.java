/*
 * Runs once after the first layout pass of a view: it records the view's top as the fragment's
 * header offset and jumps the scroll there with zero duration.
 */
package app.review.tab;

import android.view.View;
import android.view.ViewTreeObserver;

public class TopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    private final ReviewTabFragment2 owner;

    public TopLayoutListener(ReviewTabFragment2 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = view.getViewTreeObserver();
        // Removing the listener first keeps later layout passes from repeating the jump.
        obs.removeOnGlobalLayoutListener(this);
        ReviewTabFragment2.setHeaderOffset(owner, view.getTop());
        ReviewTabFragment2.animateScrollFor(owner, ReviewTabFragment2.getHeaderOffset(owner), 0);
    }
}
