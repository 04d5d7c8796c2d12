package app.userattributes.sync;

import app.diagnostics.model.TrackedEvent;

import java.util.List;

public class TagAttributesMapper implements g.d.e.f_2<List<TrackedEvent>, List<TrackedEvent>> {

    public final UserAttributesSync syncManager;
    public final String uuid;

    public TagAttributesMapper(UserAttributesSync syncManager, String uuid) {
        this.syncManager = syncManager;
        this.uuid = uuid;
    }

    /**
     * Marks the fetched attributes as unsynced, tags them with the uuid and sets version 1.
     */
    @Override
    public List<TrackedEvent> apply(List<TrackedEvent> attributes) {
        return syncManager.annotateAttributes(attributes, uuid, false, 1);
    }
}
