/*
 * Reactive consumer that ties the invocation manager to the foreground activity: RESUMED calls
 * listen and PAUSED calls sleep, each logged at debug level. Every other lifecycle event is
 * ignored. The manager is given once at construction.
 */
package app.invocation;

import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.tracking.ActivityLifeCycleEvent;
import com.instabug.library.util.InstabugSDKLogger;

public class InvocationLifecycleListener implements io.reactivex.functions.Consumer<ActivityLifeCycleEvent> {
    public final InvocationManager invocationManager;

    public InvocationLifecycleListener(InvocationManager manager) {
        invocationManager = manager;
    }

    @Override
    public void accept(ActivityLifeCycleEvent activityLifeCycleEvent) {
        switch (activityLifeCycleEvent) {
            case RESUMED:
                InstabugSDKLogger.d("InvocationManager", "current activity resumed");
                invocationManager.listen();
                break;
            case PAUSED:
                InstabugSDKLogger.d("InvocationManager", "current activity paused");
                invocationManager.sleep();
                break;
        }
    }
}
