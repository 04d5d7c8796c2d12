/*
 * Records the current time as the last sync for every response that passed NotErrorPredicate.
 * Together with the saved ttl, this decides whether requestIfStale sends the next request.
 */
package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TimeUtils;

public class SaveLastSyncConsumer implements io.reactivex.functions.Consumer<RequestResponse> {

    public final UserAttributesStore store;

    public SaveLastSyncConsumer(UserAttributesStore store) {
        this.store = store;
    }

    @Override
    public void accept(RequestResponse response) {
        store.setLastSync(TimeUtils.currentTimeMillis());
    }
}
