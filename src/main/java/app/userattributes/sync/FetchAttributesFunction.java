/*
 * Used by UserAttributesSync.syncAttributes to flatMap the built request into the store's fetch
 * chain. It reaches the UserAttributesStore through the static getSyncStore accessor and returns
 * whatever fetchAttributes emits, which can be nothing.
 */
package app.userattributes.sync;

import com.instabug.library.network.Request;

import com.instabug.library.model.i;

import io.reactivex.ObservableSource;

import java.util.List;

public class FetchAttributesFunction implements io.reactivex.functions.Function<Request, ObservableSource<List<i>>> {

    public final UserAttributesSync syncManager;

    public FetchAttributesFunction(UserAttributesSync syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public ObservableSource<List<i>> apply(Request request) {
        return UserAttributesSync.getSyncStore(syncManager).fetchAttributes(request);
    }
}
