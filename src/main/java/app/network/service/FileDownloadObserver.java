/*
 * Connects the download stream to the callbacks. Each response logs its status code and reports
 * success with the asset entity given at construction. An error is logged and passed to onFailed,
 * and completion is only logged.
 */
package app.network.service;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

/**
 * Reports the downloaded asset, or the error, to the callbacks.
 */
public class FileDownloadObserver extends DisposableObserver<RequestResponse> {
    public final Request.Callbacks<AssetEntity, Throwable> callbacks;
    public final AssetEntity assetEntity;

    public FileDownloadObserver(FilesService service, Request.Callbacks<AssetEntity, Throwable> callbacks, AssetEntity assetEntity) {
        this.callbacks = callbacks;
        this.assetEntity = assetEntity;
    }

    @Override
    public void onNext(RequestResponse response) {
        InstabugSDKLogger.d("FilesService", "downloadFile request onNext, Response code: " + response.getResponseCode());
        // Success carries the stored entity, not anything read from the response. The response
        // code is only logged, so the callbacks get the same entity whatever the code is.
        callbacks.onSucceeded(assetEntity);
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e("FilesService", "downloadFile request got error: " + e.getMessage());
        // RxJava ends the stream after onError, so onComplete does not follow a failure.
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog("FilesService", "downloadFile request completed");
    }
}
