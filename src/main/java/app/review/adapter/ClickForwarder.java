/*
 * Tap handler that stores a parent position and a child position and, on each tap, passes them
 * with the tapped view to the owning builder's current ChildClickListener; onTap always returns
 * false.
 */
package app.review.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ClickForwarder implements TouchFeedbackListener.OnTapListener {
    public final TopicViewBuilder owner;
    public final int position;
    public final int subPosition;

    public ClickForwarder(TopicViewBuilder owner, int position, int subPosition) {
        this.owner = owner;
        this.position = position;
        this.subPosition = subPosition;
    }

    @Override
    public boolean onTap(View view) {
        // Forward the tap to whichever listener was attached from the outside.
        if (owner.listener != null) {
            owner.listener.onChildClicked(view, position, subPosition);
        }
        return false;
    }
}
