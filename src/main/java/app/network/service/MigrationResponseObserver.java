/*
 * Relays the migration request's result. Each response's body goes to onSucceeded as a String. A
 * stream error is logged with its stack trace and passed to onFailed, and completion is only
 * logged.
 */
package app.network.service;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands the body of the migration response, or the final error, to the callbacks.
 */
public class MigrationResponseObserver extends DisposableObserver<RequestResponse> {
    public final Request.Callbacks<String, Throwable> callbacks;

    public MigrationResponseObserver(MigrationService service, Request.Callbacks<String, Throwable> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onNext(RequestResponse response) {
        InstabugSDKLogger.v("MigrationService", "migrateUUID request onNext, Response code: " + response.getResponseCode());
        // A null body passes through as null. A body of any type other than String would throw
        // ClassCastException at this cast.
        callbacks.onSucceeded((String) response.getResponseBody());
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e("MigrationService", "migrateUUID request got error: " + e.getMessage(), e);
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog("MigrationService", "migrateUUID request completed");
    }
}
