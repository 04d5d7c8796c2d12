/*
 * Cancels any running save task, then installs and runs a LocalSaveTask over an empty list,
 * passing courseType, languageId and mode as its arguments.
 */
package app.sync;

import java.util.ArrayList;

public class RestartTask  implements Runnable {
    private final SyncManager2.RemoteFetchTask task;
    private final int courseType;
    private final int languageId;
    private final int mode;

    RestartTask(SyncManager2.RemoteFetchTask task, int courseType, int languageId, int mode) {
        this.task = task;
        this.courseType = courseType;
        this.languageId = languageId;
        this.mode = mode;
    }

    @Override
    public void run() {
        if(SyncManager2.getSaveTask(task.manager) != null) SyncManager2.getSaveTask(task.manager).cancel(true);
        SyncManager2.setSaveTask(task.manager, task.manager.new LocalSaveTask(new ArrayList<>()));
        SyncManager2.getSaveTask(task.manager).execute(courseType, languageId, mode);
    }
}
