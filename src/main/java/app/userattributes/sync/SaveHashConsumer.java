/*
 * Stores the If-Match header of a status-200 response as the hash. The next buildRequest sends
 * this hash back in its own If-Match header.
 */
package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;

public class SaveHashConsumer implements io.reactivex.functions.Consumer<RequestResponse> {

    public final UserAttributesStore store;

    public SaveHashConsumer(UserAttributesStore store) {
        this.store = store;
    }

    @Override
    public void accept(RequestResponse response) {
        String ifMatchKey = "If-Match";
        String hash = response.getHeaders().get(ifMatchKey);
        store.setHash(hash);
    }
}
