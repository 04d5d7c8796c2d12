/*
 * Copies an int animator's value into a row's RecyclerView layout width each frame, which animates
 * the column width.
 */
package app.graph.widget;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final GraphAdapter adapter;
    private final View view;

    public WidthUpdateListener(GraphAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int animator, such as the ofInt one GraphAdapter.animateWidth creates.
        int value = (int) animator.getAnimatedValue();

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = value;
        view.setLayoutParams(lp);
    }
}
