/*
 * Final step of UserAttributesStore.fetchAttributes. It converts the attribute map into a list
 * with one element per entry through UserAttributesHelper.toAttributeList; UserAttributesSync then
 * tags and stores that list.
 */
package app.userattributes.sync;

import com.instabug.library.model.i;

import java.util.List;
import java.util.Map;

public class MapToAttributesMapper implements io.reactivex.functions.Function<Map<String, String>, List<i>> {

    public MapToAttributesMapper(UserAttributesStore syncStore) {
        // the store is not kept
    }

    @Override
    public List<i> apply(Map<String, String> attributes) {
        return UserAttributesHelper.toAttributeList(attributes);
    }
}
