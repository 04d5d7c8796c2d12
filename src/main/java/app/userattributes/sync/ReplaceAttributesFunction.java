package app.userattributes.sync;

import app.diagnostics.model.TrackedEvent;

import java.util.List;

public class ReplaceAttributesFunction implements g.d.e.f_2<List<TrackedEvent>, g.d.f_2> {

    public final UserAttributesSync syncManager;

    public ReplaceAttributesFunction(UserAttributesSync syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Clears first, then saves, so the new list fully replaces the old one.
     */
    @Override
    public g.d.f_2 apply(List<TrackedEvent> attributes) {
        return g.d.b_2.a(
                UserAttributesSync.getDataSource(syncManager).clearAll(),
                UserAttributesSync.getDataSource(syncManager).saveAttributes(attributes)
        );
    }
}
