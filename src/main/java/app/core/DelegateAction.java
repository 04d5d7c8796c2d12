/*
 * Orchestrator action that, when run, starts the core tasks of the delegate it was built with,
 * letting any exception propagate to its caller.
 */
package app.core;

import com.instabug.library.internal.orchestrator.Action;

/**
 * Action that starts the delegate's core tasks.
 */
public class DelegateAction implements Action {
    public final InstabugCore2 delegate;

    public DelegateAction(InstabugCore2 instabugDelegate) {
        this.delegate = instabugDelegate;
    }

    @Override
    public void run() throws Exception {
        InstabugCore2.startCoreTasks(delegate);
    }
}
