/*
 * Expands or collapses the subtopic list under a topic row. A tap looks for the expandable layout
 * inside the row's container. If there is none, the subtopics are added through
 * TopicAdapter.addSubtopicsFor; otherwise the layout is toggled, and a collapse attaches
 * CollapseRemoveListener so the layout is removed once the animation ends. The arrow icon and the
 * header background then follow the new state, and the adapter's listener, if one is set, is told.
 */
package app.review.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.util.TouchFeedbackListener;

public class TopicExpandClickListener implements TouchFeedbackListener.OnTapListener {
    public final TopicAdapter adapter;
    public final LinearLayout container;
    public final int position;
    public final TopicAdapter.TopicViewHolder rowHolder, headerHolder;

    public TopicExpandClickListener(TopicAdapter adapter, LinearLayout container, int position,
                                    TopicAdapter.TopicViewHolder rowHolder, TopicAdapter.TopicViewHolder headerHolder) {
        this.adapter = adapter;
        this.container = container;
        this.position = position;
        this.rowHolder = rowHolder;
        this.headerHolder = headerHolder;
    }

    @Override
    public boolean onTap(View v) {
        boolean onExpand;
        ExpandableRelativeLayout expandableLayout =
                container.findViewById(R.id.expendableRelative);
        // No layout means the list was never built or was removed after a collapse, so this path
        // always expands.
        if (expandableLayout == null) {
            Log.d("vvrweewr", "adaptdfsferNotif: expandableLayout == null");
            TopicAdapter.addSubtopicsFor(adapter, position, container, true);
            onExpand = true;
        } else {
            Log.d("vvrweewr", "adaptdfsferNotif: expandableLayout != null " + expandableLayout.isExpanded());

            // The new state is the opposite of the layout's current expanded state.
            onExpand = !expandableLayout.isExpanded();
            if (onExpand) {
                expandableLayout.toggle();
            } else {
                // Removing the layout after the collapse finishes sends the next tap down the
                // rebuild path above.
                CollapseRemoveListener listener = new CollapseRemoveListener(TopicExpandClickListener.this, expandableLayout);
                expandableLayout.setListener(listener);
                expandableLayout.toggle();
            }
        }
        // The arrow rotates to 0 degrees when expanding and to 180 when collapsing, over 250 ms.
        TopicAdapter.TopicViewHolder.getExpandImage(rowHolder)
                .animate().rotation(onExpand ? 0 : 180)
                .setDuration(250).start();
        TopicAdapter.TopicViewHolder.getTitleContainer(headerHolder).setBackgroundColor(
                ContextCompat.getColor(TopicAdapter.getContext(adapter),
                onExpand ? R.color.review_opened_topic_bg_color : R.color.white));
        if (TopicAdapter.getHolder(adapter) != null) {
            // Reports the header holder's current adapter position rather than the captured one,
            // which may have shifted since binding.
            TopicAdapter.ListenerHolder.getListener(
                    TopicAdapter.getHolder(adapter)).onTopicExpandToggled(headerHolder.getAdapterPosition(), onExpand);
        }
        return false;
    }
}
