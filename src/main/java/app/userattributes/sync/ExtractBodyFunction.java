/*
 * Turns a response into its body string through UserAttributesHelper.extractBody, which yields
 * "{}" when the response or its body is null.
 */
package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;

public class ExtractBodyFunction implements io.reactivex.functions.Function<RequestResponse, String> {

    public ExtractBodyFunction(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public String apply(RequestResponse response) {
        return UserAttributesHelper.extractBody(response);
    }
}
