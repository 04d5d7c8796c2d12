/*
 * Saves the ttl taken from the parsed attributes as the freshness window that isExpired checks.
 */
package app.userattributes.sync;

import app.diagnostics.model.UserAttributesCache;

import java.util.concurrent.TimeUnit;

public class SaveTtlConsumer implements io.reactivex.functions.Consumer<UserAttributesCache> {

    public final UserAttributesStore store;

    public SaveTtlConsumer(UserAttributesStore store) {
        this.store = store;
    }

    @Override
    public void accept(UserAttributesCache userAttributesCache) {
        // The ttl arrives in seconds and is stored in milliseconds to match currentTimeMillis; for
        // example, 3600 becomes 3600000.
        long ttlMillis = TimeUnit.SECONDS.toMillis(userAttributesCache.getTtl());
        store.setTtl(ttlMillis);
    }
}
