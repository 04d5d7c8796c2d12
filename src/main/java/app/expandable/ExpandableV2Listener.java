package app.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayoutV2;

/**
 * Locks the layout during the run and sets its state and callbacks from the final size.
 */
public class ExpandableV2Listener extends AnimatorListenerAdapter {

    private final int targetState;

    private final ExpandableRelativeLayoutV2 layout;

    private final int endSize;

    public ExpandableV2Listener(ExpandableRelativeLayoutV2 layout, int endSize, int targetState) {
        super();
        this.layout = layout;
        this.targetState = targetState;
        this.endSize = endSize;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.d("jneirn", "onAnimationStart: ");
        // Both start and end clear the animating flag; only the lock marks a running animation
        // here.
        ExpandableRelativeLayoutV2.setAnimating(layout, false);
        ExpandableRelativeLayoutV2.setLocked(layout, true);
        if (ExpandableRelativeLayoutV2.getCallbacks(layout) == null) return;
        ExpandableRelativeLayoutV2.getCallbacks(layout).onStart();
        // The start variant is chosen by comparing the target end size with the collapsed and
        // expanded sizes.
        if (ExpandableRelativeLayoutV2.getCollapsedSize(layout) == endSize) {
            ExpandableRelativeLayoutV2.getCallbacks(layout).onCollapseStart();
        } else if (ExpandableRelativeLayoutV2.getExpandedSize(layout) == endSize) {
            ExpandableRelativeLayoutV2.getCallbacks(layout).onExpandStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d("jneirn", "onAnimationEnd: ");
        ExpandableRelativeLayoutV2.setAnimating(layout, false);
        ExpandableRelativeLayoutV2.setLocked(layout, false);
        ExpandableRelativeLayoutV2.setPendingIndex(layout, 0);
        int size;

        if (ExpandableRelativeLayoutV2.isVertical(layout)) {
            size = layout.getLayoutParams().height;
        } else {
            size = layout.getLayoutParams().width;
        }
        // Expanded only when the size exceeds the expanded size; reaching it exactly counts as not
        // expanded.
        ExpandableRelativeLayoutV2.setExpanded(layout, size > ExpandableRelativeLayoutV2.getExpandedSize(layout));

        if (ExpandableRelativeLayoutV2.getCallbacks(layout) == null) {
            // State must be set even with no callbacks, or it stays at its old value.
            ExpandableRelativeLayoutV2.setState(layout, targetState);
            return;
        }
        ExpandableRelativeLayoutV2.getCallbacks(layout).onEnd();
        if (size == ExpandableRelativeLayoutV2.getCollapsedSize(layout)) {
            // State is set before onCollapsed so the callback sees the new state.
            ExpandableRelativeLayoutV2.setState(layout, targetState);
            ExpandableRelativeLayoutV2.getCallbacks(layout).onCollapsed();
            return;
        } else if (size == ExpandableRelativeLayoutV2.getExpandedSize(layout)) {
            ExpandableRelativeLayoutV2.getCallbacks(layout).onExpanded();
        }
        ExpandableRelativeLayoutV2.setState(layout, targetState);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.d("jneirn", "onAnimationCancel: ");
        super.onAnimationCancel(animation);
    }
}
