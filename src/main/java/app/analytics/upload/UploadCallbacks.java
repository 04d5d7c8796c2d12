/*
 * Handles the upload outcome. On success it records the current time as the uploader service's
 * last upload moment and then calls two methods of a. On failure it only logs the throwable along
 * with its message.
 */
package app.analytics.upload;

import com.instabug.library.analytics.AnalyticsObserver;
import com.instabug.library.analytics.network.InstabugAnalyticsUploaderService;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.library.analytics.util.a;

public class UploadCallbacks implements Request.Callbacks<Boolean, Throwable> {

    public final InstabugAnalyticsUploaderService uploaderService;

    public UploadCallbacks(InstabugAnalyticsUploaderService service) {
        this.uploaderService = service;
    }

    @Override
    public void onSucceeded(Boolean aBoolean) {
        // The timestamp is in milliseconds since the epoch and is stored before either call to a.
        AnalyticsObserver.setLastUploadedAt(System.currentTimeMillis(), uploaderService);
        a.a();
        a.b();
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(InstabugAnalyticsUploaderService.class, throwable.getMessage(), throwable);
    }
}
