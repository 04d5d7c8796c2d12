/*
 * Drains the logger's per-event counters: each identifier and its accumulated count is handed to
 * incrementEventLoggingCount with the owning action's session id and flag. The map is then
 * emptied, so the next batch starts counting from zero instead of re-adding old totals.
 */
package app.logging;

import java.util.Map;

public class EventCountFlushTask implements Runnable {

    public final EventCountFlushAction owner;

    public EventCountFlushTask(EventCountFlushAction flushAction) {
        this.owner = flushAction;
    }

    @Override
    public void run() {
        for (Map.Entry<String, Integer> entry : this.owner.logger.userEventsCount.entrySet()) {
            this.owner.logger.incrementEventLoggingCount(entry.getKey(), entry.getValue(), owner.identifier, owner.insertionFlag);
        }
        // Clear the event logging map after finishing the current batch
        this.owner.logger.userEventsCount.clear();
    }
}
