/*
 * Builds a UserAttributesCache from a response body through
 * UserAttributesHelper.parseUserAttributes. A JSONException thrown here ends the fetch chain with
 * an error.
 */
package app.userattributes.sync;

import app.diagnostics.model.UserAttributesCache;

public class ParseResponseFunction implements io.reactivex.functions.Function<String, UserAttributesCache> {

    public ParseResponseFunction(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public UserAttributesCache apply(String responseBody) throws Exception {
        return UserAttributesHelper.parseUserAttributes(responseBody);
    }
}
