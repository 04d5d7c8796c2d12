package app.network.service;

import android.content.Context;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;

import org.json.JSONException;

/**
 * Lazily created singleton that downloads assets to their local files; creation is not
 * synchronized.
 */
public class FilesService {
    public static FilesService instance;

    public static FilesService getInstance() {
        if (instance == null) {
            instance = new FilesService();
        }
        return instance;
    }

    public NetworkManager networkManager;

    public FilesService() {
        networkManager = new NetworkManager();
    }

    /**
     * To download a file to the path of a given asset
     *
     * @param context is the current context
     * @param assetEntity is the file to be download
     * @return the observer of the download
     */
    public io.reactivex.observers.DisposableObserver<RequestResponse> downloadFile(Context context, AssetEntity assetEntity
            , Request.Callbacks<AssetEntity, Throwable> callbacks) {
        InstabugSDKLogger.d("FilesService", "Downloading file request");
        Request req = buildDownloadRequest(context, networkManager, assetEntity);

        Observable<RequestResponse> fileRequestSingle = networkManager.doRequest(req);

        // The observer is returned so the caller can dispose of it and cancel the download.
        io.reactivex.observers.DisposableObserver<RequestResponse> disposableSingleObserver = new FileDownloadObserver(this, callbacks, assetEntity);

        // The request runs on a background scheduler, and the observer is attached after switching
        // schedulers again.
        fileRequestSingle
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(disposableSingleObserver);

        return disposableSingleObserver;
    }

    /**
     * To build a request to download a file.
     *
     * @param context
     *         is the current context
     * @param networkManager
     *         is the {@link com.instabug.library.network.NetworkManager}
     * @param assetEntity
     *         is the entity to be downloaded
     * @return the request to be sent
     */
    public Request buildDownloadRequest(Context context, NetworkManager networkManager, AssetEntity assetEntity) {
        // Stays null if building the request throws JSONException, so downloadFile then passes
        // null to doRequest.
        Request fileRequest = null;
        try {

            fileRequest = networkManager.buildRequest(context, assetEntity.getUrl(), Request.RequestMethod.Get
                    , NetworkManager.RequestType.FILE_DOWNLOAD);
            // Directs the response body into the asset's file path.
            fileRequest.setDownloadedFile(assetEntity.getFile().getPath());
            return fileRequest;
        } catch (JSONException e) {
            InstabugSDKLogger.d("FilesService", "create downloadFile request got error: " + e.getMessage());
        }
        return fileRequest;
    }

}
