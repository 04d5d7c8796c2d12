/*
 * Drives an expand or collapse one frame at a time. Each tick writes the animated value into the
 * layout's height, or its width when horizontal, and works out a 0 to 1 progress from the elapsed
 * play time. That progress walks through the layout's children, calling
 * ExpandableRelativeLayout.updateChildState once for each new index. Progress is kept in the
 * layout's own lastIndex, sizeOffset and childCount fields, so every run on the same layout sees
 * and changes the same values.
 */
package app.expandable;

import android.animation.ValueAnimator;
import android.view.View;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

public class ExpandableRelativeAnimator implements ValueAnimator.AnimatorUpdateListener {

    private final int targetState;

    private final ExpandableRelativeLayout layout;

    /**
     * Stored into the layout on the target-state path; the other path later divides it by the
     * child count to get a size per child.
     */
    private final int sizeOffset;

    /**
     * Divided by that per-child size to find how many index steps the other direction spans.
     */
    private final int maxSize;

    public ExpandableRelativeAnimator(
            ExpandableRelativeLayout layout,
            int targetState,
            int sizeOffset,
            int maxSize
    ) {
        this.layout = layout;
        this.targetState = targetState;
        this.sizeOffset = sizeOffset;
        this.maxSize = maxSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        int lastClickedIndex = 0;
        float progress;

        // Both formulas reduce to play time over duration: with duration 300 and play time 150,
        // the first branch gives 0.5 and the second gives 1 - 0.5 = 0.5, so the second counts
        // down.
        if (targetState == ExpandableRelativeLayout.getState(layout)) {
            //expanded
            progress = 100.0F / animation.getDuration() * animation.getCurrentPlayTime() / 100.0F;
        } else {
            //collapsed
            progress = 1.0F - 100.0F / animation.getDuration() * animation.getCurrentPlayTime() / 100.0F;
        }

        if (ExpandableRelativeLayout.isVertical(layout)) {
            layout.getLayoutParams().height = animatedValue;
        } else {
            layout.getLayoutParams().width = animatedValue;
        }
        // Changing the layout params alone does nothing until a layout pass is requested.
        layout.requestLayout();

        if (targetState == ExpandableRelativeLayout.getState(layout)) {
            layout.sizeOffset = sizeOffset;

            // The cast comes after the subtraction and truncates toward zero, so with 4 children a
            // progress of 0.1 gives (int)(-0.6) = 0 and a progress of 0.5 gives 1.
            lastClickedIndex = (int) ((layout.childCount * progress) - 1);

            // Many ticks land on the same index, and this check makes each index update its
            // children only once.
            if (lastClickedIndex != layout.lastIndex) {

                if (lastClickedIndex >= 0 && lastClickedIndex < layout.childCount) {
                    ExpandableRelativeLayout.updateChildState(layout, layout.childCount, lastClickedIndex, targetState);
                }

                layout.lastIndex = lastClickedIndex;
            }
            if (progress >= 1) {
                // Resetting to -1 at full progress lets the next run start over from its first
                // index.
                layout.lastIndex = -1;
            }
        } else {
            if (layout.childCount > 0) {
                // Only runs after the target-state path has stored a positive sizeOffset on the
                // layout.
                if (layout.sizeOffset > 0) {

                    int childCount = layout.childCount;
                    if(ExpandableRelativeLayout.getOffset(layout) > 0){
                        // Integer maths: a sizeOffset of 400 over 4 children is 100 per child, and
                        // a maxSize of 600 gives 6 steps.
                        childCount = maxSize / (layout.sizeOffset / layout.childCount);
                    }


                    // Here the cast comes before the subtraction, so a progress of 0.1 with 4
                    // steps gives 0 - 1 = -1, which the range check skips.
                    lastClickedIndex = (int) (childCount * progress) - 1;

                    if (lastClickedIndex != layout.lastIndex) {
                        if (lastClickedIndex >= 0 && lastClickedIndex < childCount) {
                            ExpandableRelativeLayout.updateChildState(layout, childCount, lastClickedIndex, targetState);
                        }

                        layout.lastIndex = lastClickedIndex;
                    }
                    if (progress <= 0) {
                        layout.lastIndex = -1;
                    }
                }
            }
        }

        boolean finished;
        int show;
        if (targetState == ExpandableRelativeLayout.getState(layout)) {
            finished = progress >= 1;
            show = View.VISIBLE;
        } else {
            show = View.INVISIBLE;
            finished = progress <= 0;
        }

        // once the animation has run out, update the remaining children from the last index on
        if (finished && ExpandableRelativeLayout.getContainer(layout) != null) {
            // Starts at the index this tick computed and runs up to layout.childCount, not up to
            // the step count used above.
            for (int index = lastClickedIndex; index < layout.childCount; index++) {

                View child = ExpandableRelativeLayout.getContainer(layout).getChildAt(index);
                if (child != null) {
                    View parentOne = child.findViewById(R.id.layoutParentOne);
                    View parentTwo = child.findViewById(R.id.layoutParentTwo);
                    View parentThree = child.findViewById(R.id.layoutParentThree);

                    // A child holding none of the three parent layouts is shown or hidden as a
                    // whole; otherwise only the subtopic view inside each parent that is present
                    // changes.
                    if (parentOne == null && parentTwo == null && parentThree == null) {
                        child.setVisibility(show);
                    } else {

                        if(parentOne != null){
                            View subtopic = parentOne.findViewById(R.id.subtopicView);
                            if(subtopic != null){
                                subtopic.setVisibility(show);
                            }
                        }
                        if(parentTwo != null){
                            View subtopic = parentTwo.findViewById(R.id.subtopicView);
                            if(subtopic != null){
                                subtopic.setVisibility(show);
                            }
                        }
                        if(parentThree != null){
                            View subtopic = parentThree.findViewById(R.id.subtopicView);
                            if(subtopic != null){
                                subtopic.setVisibility(show);
                            }
                        }
                    }
                }
            }
        }
    }
}
