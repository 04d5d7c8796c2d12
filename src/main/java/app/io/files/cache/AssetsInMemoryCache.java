/*
 * In-memory cache of asset entities keyed by string. When invalidated, it first deletes each
 * cached asset's file from disk and logs the path and whether deletion succeeded, then clears
 * through the parent.
 */
package app.io.files.cache;

import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.internal.storage.cache.InMemoryCache;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

public class AssetsInMemoryCache extends InMemoryCache<String, AssetEntity> {

    public AssetsInMemoryCache(String tag) {
        super(tag);
    }

    @Override
    public void invalidate() {
        for (AssetEntity asset : getValues()) {
            final String assetFilePath = asset.getFile().getPath();
            final boolean delete = asset.getFile().delete();

            InstabugSDKLogger.d(AssetsCacheManager.class, "Delete file: " + assetFilePath + "," + delete);
        }
        // Runs last so the loop above sees the entries as they were before the parent's
        // invalidate.
        super.invalidate();
    }

}
