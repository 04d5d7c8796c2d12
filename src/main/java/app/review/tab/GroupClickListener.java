/*
 * Handles a tap on a topic row by building or reusing its expandable child list, then either
 * collapsing or expanding it with timed animations. The duration grows with the number of child
 * lists and is shared with GroupAnimationCallback, which reads this listener's package-level
 * fields. Expanding a topic outside the last three first scrolls the row to the header offset,
 * then toggles after that scroll; collapsing toggles at once, with a shorter close size and
 * duration when the list is only partly on screen. Each handled tap also flips the topic's done
 * flag and stores the last opened topic id, or 0 on collapse.
 */
package app.review.tab;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.lessons.holders.TopicViewHolder;
import app.review.adapter.TopicViewBuilder;
import app.review.model.ReviewTopic;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class GroupClickListener implements TouchFeedbackListener.OnTapListener {

    /**
     * Package-private so GroupAnimationCallback can read them directly.
     */
    final ReviewTabFragment2 owner;
    final int depth;
    final int position;
    final ReviewTopic group;
    final TopicViewHolder holder;

    public GroupClickListener(ReviewTabFragment2 owner, TopicViewHolder holder, ReviewTopic group, int position, int depth) {
        this.owner = owner;
        this.holder = holder;
        this.group = group;
        this.position = position;
        this.depth = depth;
    }

    @Override
    public boolean onTap(View root) {
        // Reuses a layout already built inside this row; a new one is built only on the first tap.
        ExpandableRelativeLayout expandableLayout = holder.itemView.findViewById(R.id.expendableRelative);

        if (expandableLayout == null) {
            TopicViewBuilder builder = new TopicViewBuilder(ReviewTabFragment2.getHostContext(owner), ReviewTabFragment2.getInflater(owner), holder.getSubitemsContainer(), group, position, holder.getTopicTitleText().getTextSize(), depth);
            expandableLayout = builder.buildExpandableList();
            // The expand listener is attached to the builder after the list is built.
            builder.setListener(ReviewTabFragment2.getExpandListener(owner));
        }

        if (expandableLayout == null)
            return false;
        final View containerView = expandableLayout.findViewById(R.id.bottomView);
        LinearLayout childContainer = expandableLayout.findViewById(R.id.subitems_container);
        // The child count and container are handed to the layout before the bottom-view check, so
        // a later early return still leaves them set.
        expandableLayout.setContent(group.getGroups().size(), childContainer);
        if (containerView == null)
            return false;
        // 150 ms per child list: for example, 3 lists give 450 ms.
        int calculate = group.getGroups().size();
        int duration = 150 * calculate;
        expandableLayout.setDuration(duration);
        // Flipped on every tap that gets past the null checks, whichever direction the toggle
        // goes.
        group.setDone(!group.isDone());

        // A new callback is attached on each tap, so it always carries the current duration and
        // bottom view.
        expandableLayout.setListener(new GroupAnimationCallback(this, duration, containerView));

        if (expandableLayout.isExpanded()) {
            // When the child list is only partly visible, the layout closes only as far as the
            // visible part. For example, a 1920 px screen, 50 percent visible, a 200 px top offset
            // and a 120 px row give 1920 / 100 × 50 + 200 + 120 = 1270 px. With 3 lists, 3 / 100 ×
            // 50 = 1.5 rounds to 2, so the duration is 500 ms.
            int percent = ReviewTabFragment2.getVisiblePercent(holder.getSubitemsContainer());
            if (percent < 100) {
                expandableLayout.setLayoutCloseSize(ReviewTabFragment2.getScreenHeight(owner) / 100 * percent + ReviewTabFragment2.getContentTopOffset(owner) + holder.itemView.getHeight());
                int closedPercent = Math.round((float) calculate / 100 * percent);
                expandableLayout.setDuration(Math.round(250f * closedPercent));
            }
            expandableLayout.setInterpolator(new AccelerateDecelerateInterpolator());
            expandableLayout.toggle();
            // Stores 0 on collapse, so no topic is recorded as last opened.
            PreferenceStore.setReviewLastApp(ReviewTabFragment2.getHostContext(owner), 0);
        } else {
            long duration2 = ReviewTabFragment2.computeScrollDurationFor(owner, holder.itemView);

            // Topics outside the last three scroll their row to the header offset first, and the
            // toggle waits for that scroll plus 10 ms. The last three skip the scroll and toggle
            // after 10 ms.
            if (position < ReviewTabFragment2.getTopicCount(owner) - 3) {
                ReviewTabFragment2.setHeaderOffset(owner, holder.itemView.getTop());
                ReviewTabFragment2.animateScrollFor(owner, ReviewTabFragment2.getHeaderOffset(owner), duration2);
            } else {
                duration2 = 0;
            }

            new Handler().postDelayed(new DelayedExpandRunnable(this, expandableLayout), duration2 + 10);
            // Records this topic as the last one opened.
            PreferenceStore.setReviewLastApp(ReviewTabFragment2.getHostContext(owner), group.getId());
        }

        return false;
    }
}
