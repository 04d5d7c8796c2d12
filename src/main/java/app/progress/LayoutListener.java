/*
 * Waits for a topic holder's back container to finish a layout pass, then does the deferred work
 * of its DelayedTabRunnable. It reports the topic as loaded to the dashboard callback and, if the
 * dashboard is still waiting for the UI, shows the topic at the next depth.
 */
package app.progress;

import android.view.ViewTreeObserver;

import app.lessons.holders.TopicViewHolder;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DelayedTabRunnable holder;
    public final TopicViewHolder target;

    public LayoutListener(DelayedTabRunnable holder, TopicViewHolder target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // A null observer skips reporting, but the depth chain is still advanced below.
        if (this.target.getTopicBackContainer().getViewTreeObserver() != null) {
            // Global layout fires on every pass, so removing itself first keeps this to a single
            // run.
            this.target.getTopicBackContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (DashboardManager.getCallbackHolder(this.holder.owner) != null && DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(this.holder.owner)) != null)
                DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(this.holder.owner)).onTopicLoaded(this.holder.position, this.holder.section, this.holder.item);

            if (DashboardManager.isWaitingForUi(this.holder.owner))
                DashboardManager.showTopicAt(this.holder.owner, this.holder.depth + 1);

        } else if (DashboardManager.isWaitingForUi(this.holder.owner))
            DashboardManager.showTopicAt(this.holder.owner, this.holder.depth + 1);
    }
}
