/*
 * Passes only status 200, so a 304 or other reply below 400 updates the last sync but skips the
 * hash, parsing and storage steps.
 */
package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;

public class SuccessResponsePredicate implements io.reactivex.functions.Predicate<RequestResponse> {

    public SuccessResponsePredicate(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public boolean test(RequestResponse response) {
        return response.getResponseCode() == 200;
    }
}
