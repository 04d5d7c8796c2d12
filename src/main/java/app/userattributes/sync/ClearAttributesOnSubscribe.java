/*
 * A Completable source that calls UserAttributeCacheManager.deleteAll(1) and then completes, once
 * for each subscription. UserAttributesDataSource.clearAll wraps it so that
 * ReplaceAttributesFunction can clear stored attributes before saving.
 */
package app.userattributes.sync;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;

public class ClearAttributesOnSubscribe implements io.reactivex.CompletableOnSubscribe {

    public ClearAttributesOnSubscribe(UserAttributesDataSource attributesCache) {
        // the data source is not kept
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        UserAttributeCacheManager.deleteAll(1);
        emitter.onComplete();
    }
}
