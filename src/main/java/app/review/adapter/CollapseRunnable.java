/*
 * When run, collapses the given expandable layout, setting a 700 ms duration just before the
 * collapse starts.
 */
package app.review.adapter;

import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

public class CollapseRunnable implements Runnable {

    public final TopicAdapter adapter;
    public final ExpandableRelativeLayout layout;

    public CollapseRunnable(TopicAdapter adapter, ExpandableRelativeLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setDuration(700);
        layout.collapse();
    }
}
