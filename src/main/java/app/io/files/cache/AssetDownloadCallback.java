/*
 * Handles the outcome of an asset download request. On success it stores the downloaded entity in
 * the assets cache and then announces completion. On failure it logs the error and reports the
 * failure for the asset given at construction.
 */
package app.io.files.cache;

import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

public final class AssetDownloadCallback implements Request.Callbacks<AssetEntity, Throwable> {

    /**
     * Kept for the failure path, because onFailed receives only the error and not the entity.
     */
    public final AssetEntity asset;

    public AssetDownloadCallback(AssetEntity asset) {
        this.asset = asset;
    }

    @Override
    public void onSucceeded(AssetEntity assetEntity) {
        // Added before the success notice so the cache already holds the entity when that notice
        // goes out.
        AssetsCacheManager.addAssetEntity(assetEntity);
        AssetsCacheManager.notifyDownloadFinishedSuccessfully(assetEntity);
    }

    @Override
    public void onFailed(Throwable error) {
        InstabugSDKLogger.e(this, "downloading asset entity got error: ", error);
        AssetsCacheManager.notifyDownloadFailed(asset, error);
    }

}
