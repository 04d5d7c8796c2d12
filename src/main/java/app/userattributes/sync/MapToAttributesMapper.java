package app.userattributes.sync;

import app.diagnostics.model.TrackedEvent;

import java.util.List;
import java.util.Map;

public class MapToAttributesMapper implements g.d.e.f_2<Map<String, String>, List<TrackedEvent>> {

    public MapToAttributesMapper(UserAttributesStore syncStore) {
        // the store is not kept
    }

    /**
     * Turns each map entry into one attribute.
     */
    @Override
    public List<TrackedEvent> apply(Map<String, String> attributes) {
        return UserAttributesHelper.toAttributeList(attributes);
    }
}
