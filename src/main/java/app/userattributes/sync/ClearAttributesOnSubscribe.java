package app.userattributes.sync;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;

public class ClearAttributesOnSubscribe implements g.d.e_2 {

    public ClearAttributesOnSubscribe(UserAttributesDataSource attributesCache) {
        // the data source is not kept
    }

    /**
     * Deletes every cached attribute, then signals completion to the emitter.
     */
    @Override
    public void a(g.d.c_2 emitter) {
        UserAttributeCacheManager.deleteAll(1);
        emitter.onComplete();
    }
}
