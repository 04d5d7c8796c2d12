/*
 * Prepares the user attributes cache for a given context when run, so the work can be passed to an
 * executor or thread.
 */
package app.io.files.cache;

import android.content.Context;

import com.instabug.library.internal.storage.cache.UserAttributesCacheManager;

public final class PrepareUserAttributesCacheRunnable implements Runnable {

    /**
     * Held until run is called; each run passes this same context.
     */
    public final Context context;

    public PrepareUserAttributesCacheRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UserAttributesCacheManager.prepareUserAttributesCache(context);
    }

}
