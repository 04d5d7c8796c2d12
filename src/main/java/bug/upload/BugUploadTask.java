/*
 * A network task that, when handled, runs BugUploader.upload with the task's context; any
 * exception propagates out of onHandleTask to BaseNetworkTask, and the finish and cancel hooks are
 * empty.
 */
package bug.upload;

import android.content.Context;

import com.instabug.library.network.BaseNetworkTask;

public class BugUploadTask extends BaseNetworkTask {

    /**
     * Only constructs the task; the instance is neither kept nor returned.
     */
    public static void start(Context context) {
        new BugUploadTask(context);
    }

    public BugUploadTask(Context context) {
        super(context);
    }

    @Override
    public void onHandleTask() throws Exception {
        new BugUploader(getContext()).upload();
    }

    @Override
    public void onTaskFinished() {

    }

    @Override
    public void onTaskCancelled() {

    }

}
