/*
 * Runnable that clears the assets cache using the Context referenced by the given delegate,
 * skipping the work when no context is reachable.
 */
package app.core;

import android.content.Context;

import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.util.InstabugSDKLogger;

public class CacheCleanTask implements Runnable {
    public final InstabugCore2 delegate;

    public CacheCleanTask(InstabugCore2 instabugDelegate) {
        this.delegate = instabugDelegate;
    }

    @Override
    public void run() {
        InstabugSDKLogger.d("InstabugDelegate", "Dumping caches");
        // Checks the reference first, then the context it holds, since a cleared reference returns
        // null from get().
        if (InstabugCore2.getContextReference(delegate) == null) {
            return;
        }
        Context context = InstabugCore2.getContextReference(delegate).get();
        if (context != null) {
            AssetsCacheManager.cleanUpCache(context);
        }
    }
}
