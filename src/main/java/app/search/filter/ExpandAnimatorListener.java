/*
 * Applies each animation frame's value as the height or the width of an ExpandableRelativeLayout.
 */
package app.search.filter;

import android.animation.ValueAnimator;

import com.norvotix.fragments.bottom_menu.search.ExpandableRelativeLayout;

public class ExpandAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ExpandableRelativeLayout layout;

    public ExpandAnimatorListener(ExpandableRelativeLayout parent)
    {
        this.layout = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        if (ExpandableRelativeLayout.isLayoutVertical(layout))
        {
            // The cast expects an animator that produces Integer values; any other value type
            // fails at this cast.
            layout.getLayoutParams().height = (int) animator.getAnimatedValue();
        }
        else
        {
            layout.getLayoutParams().width = (int) animator.getAnimatedValue();
        }
        // Needed so the changed layout params take effect on the next layout pass.
        layout.requestLayout();
    }
}
