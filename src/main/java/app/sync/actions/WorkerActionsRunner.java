/*
 * Runs each action in the orchestrator's worker-thread list through the orchestrator's runAction,
 * in the list's iteration order.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.orchestrator.ActionsOrchestrator;

public class WorkerActionsRunner implements Runnable {

    public final ActionsOrchestrator orchestrator;

    public WorkerActionsRunner(ActionsOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    @Override
    public void run() {
        // The list is read when run is called, so actions added before then are included.
        for (Action action : orchestrator.workerThreadActions) {
            orchestrator.runAction(action);
        }
    }

}
