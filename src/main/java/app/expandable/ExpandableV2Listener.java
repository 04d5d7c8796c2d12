/*
 * Sets the layout's locked flag while an animation runs and passes start and end events on to its
 * callbacks. When the animation starts, endSize is compared with the collapsed and expanded sizes
 * to choose which start hook fires. When it ends, the size is read from the layout params to set
 * the expanded flag and choose which end hook fires, and the target state is stored.
 */
package app.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

public class ExpandableV2Listener extends AnimatorListenerAdapter {

    private final int targetState;

    private final ExpandableRelativeLayout layout;

    /**
     * Target size of the animation; it is only compared in onAnimationStart.
     */
    private final int endSize;

    public ExpandableV2Listener(ExpandableRelativeLayout layout, int endSize, int targetState) {
        super();
        this.layout = layout;
        this.targetState = targetState;
        this.endSize = endSize;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.d("jneirn", "onAnimationStart: ");
        ExpandableRelativeLayout.setAnimating(layout, false);
        ExpandableRelativeLayout.setLocked(layout, true);
        if (ExpandableRelativeLayout.getCallbacks(layout) == null) return;
        ExpandableRelativeLayout.getCallbacks(layout).onStart();
        // Collapse wins if both sizes match endSize; a size that matches neither fires onStart
        // alone.
        if (ExpandableRelativeLayout.getCollapsedSize(layout) == endSize) {
            ExpandableRelativeLayout.getCallbacks(layout).onCollapseStart();
        } else if (ExpandableRelativeLayout.getExpandedSize(layout) == endSize) {
            ExpandableRelativeLayout.getCallbacks(layout).onExpandStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d("jneirn", "onAnimationEnd: ");
        ExpandableRelativeLayout.setAnimating(layout, false);
        ExpandableRelativeLayout.setLocked(layout, false);
        ExpandableRelativeLayout.setPendingIndex(layout, 0);
        int size;

        // The size comes from the layout params as they stand at the end, not from endSize.
        if (ExpandableRelativeLayout.isVertical(layout)) {
            size = layout.getLayoutParams().height;
        } else {
            size = layout.getLayoutParams().width;
        }
        // Expanded when the size reaches or exceeds the expanded size; reaching it exactly counts as
        // expanded.
        ExpandableRelativeLayout.setExpanded(layout, size >= ExpandableRelativeLayout.getExpandedSize(layout));

        // With no callbacks the target state is still stored before returning.
        if (ExpandableRelativeLayout.getCallbacks(layout) == null) {
            ExpandableRelativeLayout.setState(layout, targetState);
            return;
        }
        ExpandableRelativeLayout.getCallbacks(layout).onEnd();
        // The collapse path stores the state before its hook, but the expand path calls onExpanded
        // first, so only onCollapsed sees the new state.
        if (size == ExpandableRelativeLayout.getCollapsedSize(layout)) {
            ExpandableRelativeLayout.setState(layout, targetState);
            ExpandableRelativeLayout.getCallbacks(layout).onCollapsed();
            return;
        } else if (size == ExpandableRelativeLayout.getExpandedSize(layout)) {
            ExpandableRelativeLayout.getCallbacks(layout).onExpanded();
        }
        ExpandableRelativeLayout.setState(layout, targetState);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel just logs; the Animator framework then calls onAnimationEnd, which clears the
        // lock.
        Log.d("jneirn", "onAnimationCancel: ");
        super.onAnimationCancel(animation);
    }
}
