package app.userattributes.sync;

import com.instabug.library.network.RequestResponse;

public class ExtractBodyFunction implements g.d.e.f_2<RequestResponse, String> {

    public ExtractBodyFunction(UserAttributesStore syncStore) {
        // the store is not kept
    }

    /**
     * Never returns null; an empty or missing body gives "{}".
     */
    @Override
    public String apply(RequestResponse response) {
        return UserAttributesHelper.extractBody(response);
    }
}
