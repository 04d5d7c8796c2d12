/*
 * Logs the outcome of the state-file delete started by BugUploadCallbacks: the Boolean result at
 * info level, or, on failure, the exception's simple class name as the message plus the throwable
 * at error level.
 */
package bug.upload;

import com.instabug.library.internal.storage.operation.DiskOperationCallback;
import com.instabug.library.util.InstabugSDKLogger;

public class DeleteResultLogger implements DiskOperationCallback<Boolean> {
    public DeleteResultLogger(BugUploadCallbacks callbacks) {
    }

    @Override
    public void onSuccess(Boolean result) {
        InstabugSDKLogger.i("BugUploaderHelper", "result: " + result);
    }

    @Override
    public void onFailure(Throwable throwable) {
        InstabugSDKLogger.e("BugUploaderHelper", throwable.getClass().getSimpleName(), throwable);
    }
}
