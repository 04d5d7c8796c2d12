package app.expandable;

import android.animation.ValueAnimator;

import com.norvotix.widgets.expendableLayoutExtends.NewExpandableRelativeLayout;

/**
 * This class animates the height (or width, when horizontal) of the layout during an expand or
 * collapse.
 */
public class NewExpandableHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

	/**
	 * Applies the animated size every frame; needs an animator with Integer values.
	 */
	private final NewExpandableRelativeLayout layout;

	public NewExpandableHeightAnimator(NewExpandableRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (NewExpandableRelativeLayout.isVertical(layout)) {
			layout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
		} else {
			layout.getLayoutParams().width = (Integer) animation.getAnimatedValue();
		}
		// Without requestLayout the new size would not take effect until the next layout pass.
		layout.requestLayout();
	}

}
