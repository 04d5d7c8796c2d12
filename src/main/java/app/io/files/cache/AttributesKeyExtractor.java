/*
 * Supplies the cache key for user attribute caches: every value maps to the same fixed key,
 * whatever its contents.
 */
package app.io.files.cache;

import com.instabug.library.internal.storage.cache.CacheManager;

import app.diagnostics.model.UserAttributesCache;

public final class AttributesKeyExtractor extends CacheManager.KeyExtractor<String, UserAttributesCache> {

    @Override
    public String extractKey(UserAttributesCache cache) {
        return "attrs";
    }

}
