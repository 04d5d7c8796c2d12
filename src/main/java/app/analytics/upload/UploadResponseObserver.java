/*
 * Adapts the network observable to Request.Callbacks. Each response is logged when it is not null
 * and is then reported as success with true, and any error goes to onFailed. Start and completion
 * do nothing.
 */
package app.analytics.upload;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

public class UploadResponseObserver extends DisposableObserver<RequestResponse> {

    public final Request.Callbacks callbacks;

    public UploadResponseObserver(AnalyticsUploader uploader, Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onStart() {
        // Nothing to handle yet!
    }

    @Override
    public void onNext(RequestResponse requestResponse) {
        if (requestResponse != null) {
            InstabugSDKLogger.d("AnalyticsService", "requestCode: " + requestResponse.getResponseCode());
            // The body goes to the verbose log, while the response code goes to the debug log.
            InstabugSDKLogger.addVerboseLog("AnalyticsService", "Response body: " + requestResponse.getResponseBody());
        }

        // This runs for every emitted response, whatever its code and even when it is null.
        callbacks.onSucceeded(true);
    }

    @Override
    public void onError(Throwable e) {
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        // Nothing to handle yet!
    }
}
