/*
 * Logs the features request's lifecycle and sends its outcome to the callbacks. Each response goes
 * through the static FeaturesService.handleFeaturesResponse, and its string result goes to
 * onSucceeded. An error is logged and passed to onFailed. Under RxJava's contract, onStart runs
 * once on subscribe, then onNext, then either onError or onComplete, never both.
 */
package app.network.service;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands the parsed features of the response to the callbacks, or the error.
 */
public class FeaturesResponseObserver extends DisposableObserver<RequestResponse> {
    public final FeaturesService service;
    public final Request.Callbacks<String, Throwable> callbacks;

    public FeaturesResponseObserver(FeaturesService service, Request.Callbacks<String, Throwable> callbacks) {
        this.service = service;
        this.callbacks = callbacks;
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.addVerboseLog("FeaturesService", "getAppFeatures request started");
    }

    @Override
    public void onNext(RequestResponse response) {
        // The static handler gets the service stored at construction together with the response,
        // and its string result goes to the callbacks unchanged.
        callbacks.onSucceeded(FeaturesService.handleFeaturesResponse(service, response));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e("FeaturesService", "getAppFeatures request got error: " + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog("FeaturesService", "getAppFeatures request completed");
    }
}
