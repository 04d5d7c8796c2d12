/*
 * Runs after a delay to find a topic's view holder through the dashboard and report that topic as
 * loaded. It reports at once, or waits for the holder's back container to finish layout by handing
 * over to a LayoutListener. After reporting, it asks the dashboard to show the topic at the next
 * depth if the dashboard is still waiting for the UI, so topics are shown one depth at a time.
 */
package app.progress;

import app.lessons.holders.TopicViewHolder;
import app.lessons.model.Topic;

public class DelayedTabRunnable implements Runnable {
    public final int depth;
    public final Topic item;
    public final DashboardManager owner;
    public final int position;
    public final int section;

    public DelayedTabRunnable(DashboardManager owner, int position, int section, Topic item, int depth) {
        this.owner = owner;
        this.position = position;
        this.section = section;
        this.item = item;
        this.depth = depth;
    }

    @Override
    public void run() {
        // A null holder skips all reporting, but the position check at the end of run still
        // executes.
        TopicViewHolder target = DashboardManager.findViewHolder(this.owner, this.position, this.section, this.item);

        if (target != null) {
            // Topic id -147, or a back container that already carries a tag, skips the layout wait
            // and reports immediately.
            if (this.item.getId() != -147 && target.getTopicBackContainer().getTag() == null)
                target.getTopicBackContainer().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, target));
            else {
                if (DashboardManager.getCallbackHolder(this.owner) != null && DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(this.owner)) != null)
                    DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(this.owner)).onTopicLoaded(this.position, this.section, this.item);

                // Each hop adds one to depth, so every runnable or listener advances the chain by
                // exactly one level.
                if (DashboardManager.isWaitingForUi(this.owner))
                    DashboardManager.showTopicAt(this.owner, this.depth + 1);
            }
        }

        //when animate to scroll position
        if (position == 1 && DashboardManager.getActionBarSize(owner) > 0)
            DashboardManager.expandTab(owner, DashboardManager.getActionBarSize(owner), 0);
    }
}
