/*
 * Reacts to logging-level changes: levels 1 and 2 are only logged, while level 0 is logged and
 * also queues a batch file cleanup to run on a worker thread.
 */
package d.j.e.j.logging;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.instabug.library.internal.orchestrator.ActionsOrchestrator;

import app.sync.actions.BatchAction;
import d.j.e.j.cleanup.files.FileCleanupPlanner;

public class LoggingLevelObserver implements Observer<Integer> {

    public LoggingLevelObserver(LoggingSettings loggingSettings) {}

    @Override
    public void onChanged(Integer integer) {
        // Null, and any level outside 0 to 2, does nothing.
        if (integer == null) {
            // ignore
        } else switch (integer) {
            case 2:
            case 1:
                Log.d(LoggingSettings.getTag(), "logging level: " + integer);
                break;
            // LoggingSettings.updateSettings sends 0 when given null JSON, so clearing the
            // settings triggers this cleanup.
            case 0:
                Log.d(LoggingSettings.getTag(), "logging level: " + integer);
                // level 0 also schedules a file cleanup on a worker thread
                ActionsOrchestrator.obtainOrchestrator()
                        .addWorkerThreadAction(new BatchAction(FileCleanupPlanner.defaultPlanner()))
                        .orchestrate();
                break;
        }
    }
}
