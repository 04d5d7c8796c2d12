/*
 * Memory-guarded action that, when approved, schedules a single EventCountFlushTask to run one
 * second later on its own one-thread scheduler, which the task reads the logger, session id and
 * flag from through this object's public fields. shutdown() is called right after scheduling, so
 * the already-queued flush still runs and no further work is accepted. When memory is denied, only
 * an error is logged and the counts stay in the logger's map until a later flush.
 */
package app.logging;

import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.memory.Action;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EventCountFlushAction implements Action {
    public final InstabugUserEventLogger logger;
    public final String identifier;
    /**
     * Passed unchanged as the last argument of incrementEventLoggingCount for every counter
     * flushed.
     */
    public final boolean insertionFlag;

    public EventCountFlushAction(InstabugUserEventLogger instabugUserEventLogger, String currentSessionId, boolean isInBackground) {
        logger = instabugUserEventLogger;
        identifier = currentSessionId;
        insertionFlag = isInBackground;
    }

    @Override
    public void onAffirmed() {
        Executor executor;
        try {
            // Each approval creates a new single-thread scheduler that ends once the flush has run.
            executor = Executors.newScheduledThreadPool(1);
            ((ScheduledExecutorService) executor).schedule(new EventCountFlushTask(this), 1,
                    TimeUnit.SECONDS);
            ((ScheduledExecutorService) executor).shutdown();
        } catch (OutOfMemoryError error) {
            // The error's message can be null, in which case nothing is logged and the flush is
            // silently skipped.
            if (error.getMessage() != null) {
                InstabugSDKLogger.e(InstabugUserEventLogger.class, error.getMessage());
            }
        }
    }

    @Override
    public void onDenied() throws Throwable {
        InstabugSDKLogger
                .e(this, "Failed to update user events due to low memory");
    }
}
