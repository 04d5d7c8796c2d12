/*
 * Sets a bar's height each frame by moving from one height toward another by the animator's
 * fraction.
 */
package app.graph.widget;

import android.animation.ValueAnimator;
import android.view.View;

public class ItemSlideListener implements ValueAnimator.AnimatorUpdateListener {
    private final GraphAdapter adapter;
    private final int from;
    private final int to;
    private final View view;

    public ItemSlideListener(GraphAdapter adapter, int from, int to, View view) {
        this.adapter = adapter;
        this.from = from;
        this.to = to;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs a float animator, such as the 0 to 1 one from startAnimation.
        float value = (float) animator.getAnimatedValue();
        float delta = (float) (Math.max(from, to) - Math.min(from, to));

        // Moves linearly in either direction: from 40 to 100 at 0.5 gives 70, and from 100 to 40
        // at 0.5 also gives 70.
        int diff = (int) ((from < to) ? (float) from + delta * value : (float) from - delta * value);
        adapter.setViewHeight(view, diff);
    }
}
