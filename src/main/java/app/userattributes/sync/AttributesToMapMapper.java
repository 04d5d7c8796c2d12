/*
 * Takes a parsed UserAttributesCache and passes on its attribute map. In
 * UserAttributesStore.fetchAttributes this step sits between saving the ttl and building the
 * attribute list.
 */
package app.userattributes.sync;

import app.diagnostics.model.UserAttributesCache;

import java.util.Map;

public class AttributesToMapMapper implements io.reactivex.functions.Function<UserAttributesCache, Map<String, String>> {

    public AttributesToMapMapper(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public Map<String, String> apply(UserAttributesCache attributes) {
        return attributes.getUserAttributes();
    }
}
