/*
 * A Runnable that loads all cached user attributes when it runs, not when it is constructed, and
 * passes them through the attributes filter and then the attributes action.
 */
package app.core;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;
import com.instabug.library.util.filters.Filters;

import app.core.attributes.filters.AttributeFilters;

public class UserAttributesFilterRunnable implements Runnable {

    public UserAttributesFilterRunnable(CoreDelegate core) {

    }

    @Override
    public void run() {
        Filters.applyOn(UserAttributeCacheManager.retrieveAll())
                .apply(AttributeFilters.attributesFilter())
                .thenDo(AttributeFilters.attributesAction());
    }
}
