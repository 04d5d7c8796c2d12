/*
 * Handles the result of uploading one bug's attachments. On success it logs, starts a delete of
 * the bug's state file through DiskUtils with a DeleteResultLogger to report the outcome, and then
 * passes the bug id to com.instabug.bug.g.a.a. On failure it only logs.
 */
package bug.upload;

import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.operation.DeleteUriDiskOperation;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.bug.model.a;
import com.instabug.library.Instabug;

public class BugUploadCallbacks implements Request.Callbacks<Boolean, a> {
    public final com.instabug.bug.network.a uploader;
    public final a bug;

    public BugUploadCallbacks(com.instabug.bug.network.a uploader, a bug) {
        this.uploader = uploader;
        this.bug = bug;
    }

    @Override
    public void onSucceeded(Boolean result) {
        InstabugSDKLogger.d("BugUploaderHelper", "Bug attachments uploaded successfully, deleting bug");

        InstabugSDKLogger.i("BugUploaderHelper", "attempting to delete state file for bug with id: " + bug.getId());
        DiskUtils
            .with(Instabug.getApplicationContext())
            .deleteOperation(new DeleteUriDiskOperation(bug.getState().getUri()))
            .executeAsync(new DeleteResultLogger(this));
        // This runs whatever the delete's result is, because that result only reaches
        // DeleteResultLogger, which just logs it.
        com.instabug.bug.g.a.a(bug.getId());
    }

    @Override
    public void onFailed(a bug) {
        InstabugSDKLogger.d("BugUploaderHelper", "Something went wrong while uploading bug attachments");
    }
}
