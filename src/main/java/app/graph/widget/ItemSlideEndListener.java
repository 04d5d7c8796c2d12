/*
 * Forces a bar to its final height when the shared animator ends or is cancelled, so no bar stops
 * part way.
 */
package app.graph.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ItemSlideEndListener extends AnimatorListenerAdapter {
    private final GraphAdapter adapter;
    private final View view;
    private final int target;

    public ItemSlideEndListener(GraphAdapter adapter, View view, int target) {
        this.adapter = adapter;
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancel runs before the end callback, and setting the same height twice does no harm.
        adapter.setViewHeight(view, target);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adapter.setViewHeight(view, target);
    }
}
