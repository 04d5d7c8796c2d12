package app.userattributes.sync;

import com.instabug.library.network.Request;

import app.diagnostics.model.TrackedEvent;

import g.d.u;

import java.util.List;

public class FetchAttributesFunction implements g.d.e.f_2<Request, u<List<TrackedEvent>>> {

    public final UserAttributesSync syncManager;

    public FetchAttributesFunction(UserAttributesSync syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Delegates to the shared store, so debouncing and the ttl check apply here too.
     */
    @Override
    public u<List<TrackedEvent>> apply(Request request) {
        return UserAttributesSync.getSyncStore(syncManager).fetchAttributes(request);
    }
}
