/*
 * Sets the layout's animating flag for the length of an animation and reports the start and end to
 * its callbacks, picking the collapse or expand hook by size.
 */
package app.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvotix.widgets.expendableLayoutExtends.NewExpandableRelativeLayout;

public class NewExpandableListener extends AnimatorListenerAdapter {

	/**
	 * Compared against the collapsed and expanded sizes, so this value holds the size the
	 * animation ends at.
	 */
	private final int targetState;

	private final NewExpandableRelativeLayout layout;

	public NewExpandableListener(NewExpandableRelativeLayout layout, int targetState) {
		super();
		this.layout = layout;
		this.targetState = targetState;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		NewExpandableRelativeLayout.setAnimating(layout, true);
		if (NewExpandableRelativeLayout.getCallbacks(layout) == null) return;
		NewExpandableRelativeLayout.getCallbacks(layout).onStart();
		// Collapse is checked first, and a value that matches neither size fires only onStart.
		if (NewExpandableRelativeLayout.getCollapsedSize(layout) == targetState) {
			NewExpandableRelativeLayout.getCallbacks(layout).onCollapseStart();
		} else if (NewExpandableRelativeLayout.getExpandedSize(layout) == targetState) {
			NewExpandableRelativeLayout.getCallbacks(layout).onExpandStart();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		NewExpandableRelativeLayout.setAnimating(layout, false);
		// Expanded only when the end size reaches the expanded size.
		NewExpandableRelativeLayout.setExpanded(layout, targetState >= NewExpandableRelativeLayout.getExpandedSize(layout));
		// The expanded flag above is updated even when there are no callbacks.
		if (NewExpandableRelativeLayout.getCallbacks(layout) == null) return;
		NewExpandableRelativeLayout.getCallbacks(layout).onEnd();
		if (targetState == NewExpandableRelativeLayout.getCollapsedSize(layout)) {
			NewExpandableRelativeLayout.getCallbacks(layout).onCollapsed();
		} else if (targetState == NewExpandableRelativeLayout.getExpandedSize(layout)) {
			NewExpandableRelativeLayout.getCallbacks(layout).onExpanded();
		}
	}

}
