/*
 * Keeps an ExpandableRelativeLayout's animating flag and expanded state in step with a size
 * animation, and turns its start and end into events for the layout's listener. The start callback
 * picks a direction from the target size. The end callback picks an outcome from the size actually
 * reached along the layout's axis.
 */
package app.search.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvotix.fragments.bottom_menu.search.ExpandableRelativeLayout;

public class ExpandAnimationListener extends AnimatorListenerAdapter
{
    public final int targetHeight;
    public final ExpandableRelativeLayout layout;

    public ExpandAnimationListener(ExpandableRelativeLayout expandableLayout, int height)
    {
        this.layout = expandableLayout;
        this.targetHeight = height;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        // The flag is set before the listener check, so it is kept even when nothing listens.
        ExpandableRelativeLayout.setAnimating(layout, true);

        if (ExpandableRelativeLayout.getListener(layout) == null)
        {
            return;
        }

        ExpandableRelativeLayout.getListener(layout).onAnimationStarted();

        // The close position is tested first, so when it equals the expanded size only
        // onCollapsing fires. A target that matches neither, such as 150 between 0 and 300, fires
        // only onAnimationStarted.
        if (ExpandableRelativeLayout.readClosePosition(layout) == targetHeight)
        {
            ExpandableRelativeLayout.getListener(layout).onCollapsing();
        }
        else if (ExpandableRelativeLayout.readExpandedSize(layout) == targetHeight)
        {
            ExpandableRelativeLayout.getListener(layout).onExpanding();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        ExpandableRelativeLayout.setAnimating(layout, false);
        int height;
        // Vertical layouts animate their height and other layouts their width, matching the update
        // listener that drives the size.
        if (ExpandableRelativeLayout.isLayoutVertical(layout))
        {
            height = layout.getLayoutParams().height;
        }
        else
        {
            height = layout.getLayoutParams().width;
        }
        // The expanded state is set before the listener check; it is true when the size
        // equals or exceeds the expanded size.
        ExpandableRelativeLayout.setExpandedState(layout, height >= ExpandableRelativeLayout.readExpandedSize(layout));

        if (ExpandableRelativeLayout.getListener(layout) == null)
        {
            return;
        }

        ExpandableRelativeLayout.getListener(layout).onAnimationFinished();

        // Exact equality is needed here, unlike the >= rule above. A size of 320 with an expanded
        // size of 300 counts as expanded but fires neither onCollapsed nor onExpanded.
        if (height == ExpandableRelativeLayout.readClosePosition(layout))
        {
            ExpandableRelativeLayout.getListener(layout).onCollapsed();
        }
        else if (height == ExpandableRelativeLayout.readExpandedSize(layout))
        {
            ExpandableRelativeLayout.getListener(layout).onExpanded();
        }
    }
}
