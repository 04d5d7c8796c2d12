package app.userattributes.sync;

import app.diagnostics.model.TrackedEvent;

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
    public g.d.b_2 syncAttributes(String token, String uuid, String email) {
        return g.d.r.c(syncStore.buildRequest(token, uuid, email))
                .b(new FetchAttributesFunction(this))
                .d(new TagAttributesMapper(this, uuid))
                .c(new ReplaceAttributesFunction(this));
    }

    /**
     * Builds new copies; the input attributes are not changed, and an empty input gives an empty
     * list.
     */
    public List<TrackedEvent> annotateAttributes(List<TrackedEvent> attributes, String uuid, boolean synced, int version) {
        List<TrackedEvent> annotated = new ArrayList<>();
        for (TrackedEvent attribute : attributes) {
            TrackedEvent.Builder builder = attribute.toBuilder();
            builder.withSynced(synced);
            builder.withPayload(uuid);
            builder.withPriority(version);
            annotated.add(builder.build());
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
