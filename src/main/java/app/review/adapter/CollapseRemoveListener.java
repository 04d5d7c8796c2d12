/*
 * Runs when a collapse animation ends and removes the collapsed layout from the owning listener's
 * container, so the next expand tap finds no layout and rebuilds the subtopics.
 */
package app.review.adapter;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.expandable.AnimationEndListener;

public class CollapseRemoveListener extends AnimationEndListener {
    public final TopicExpandClickListener owner;
    public final ExpandableRelativeLayout layout;

    public CollapseRemoveListener(TopicExpandClickListener owner, ExpandableRelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd() {
        owner.container.removeView(layout);
        super.onAnimationEnd();
    }
}
