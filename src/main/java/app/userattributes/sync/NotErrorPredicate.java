/*
 * Passes responses with a status below 400. In fetchAttributes this means a 304 still updates the
 * last sync, while a 404 or 500 stops the chain.
 */
package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;

public class NotErrorPredicate implements io.reactivex.functions.Predicate<RequestResponse> {

    public NotErrorPredicate(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public boolean test(RequestResponse response) {
        return response.getResponseCode() < 400;
    }
}
