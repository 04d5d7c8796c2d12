package app.userattributes.sync;

import com.instabug.library.model.i;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary synchronization manager.
 * <p>
 * a note on dependencies: {@link UserAttributesSync#syncStore} handles *simple* concurrency by ignoring repeated
 * fetch requests until its cache expires (shared store)
 */

public class UserAttributesSync {

    public final UserAttributesStore syncStore;
    public final UserAttributesDataSource attributesCache;

    public UserAttributesSync(UserAttributesStore syncStore, UserAttributesDataSource attributesCache) {
        this.syncStore = syncStore;
        this.attributesCache = attributesCache;
    }

    /**
     * fetches user attributes and replaces existing cached values.
     */
    public io.reactivex.Completable syncAttributes(String token, String uuid, String email) {
        return io.reactivex.Observable.just(syncStore.buildRequest(token, uuid, email))
                .flatMap(new FetchAttributesFunction(this))
                .map(new TagAttributesMapper(this, uuid))
                .flatMapCompletable(new ReplaceAttributesFunction(this));
    }

    /**
     * Builds new copies; the input attributes are not changed, and an empty input gives an empty
     * list.
     */
    public List<i> annotateAttributes(List<i> attributes, String uuid, boolean synced, int version) {
        List<i> annotated = new ArrayList<>();
        for (i attribute : attributes) {
            i.b builder = attribute.a();
            builder.a(synced);
            builder.a(uuid);
            builder.a(version);
            annotated.add(builder.a());
        }
        return annotated;
    }

    public static UserAttributesDataSource getDataSource(UserAttributesSync syncManager) {
        return syncManager.attributesCache;
    }

    public static UserAttributesStore getSyncStore(UserAttributesSync sync) {
        return sync.syncStore;
    }
}
