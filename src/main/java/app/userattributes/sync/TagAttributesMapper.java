/*
 * Tags each fetched attribute with the user's uuid through UserAttributesSync.annotateAttributes,
 * passing false and 1 as its synced and version arguments, before ReplaceAttributesFunction stores
 * the list.
 */
package app.userattributes.sync;

import com.instabug.library.model.i;

import java.util.List;

public class TagAttributesMapper implements io.reactivex.functions.Function<List<i>, List<i>> {

    public final UserAttributesSync syncManager;
    public final String uuid;

    public TagAttributesMapper(UserAttributesSync syncManager, String uuid) {
        this.syncManager = syncManager;
        this.uuid = uuid;
    }

    @Override
    public List<i> apply(List<i> attributes) {
        return syncManager.annotateAttributes(attributes, uuid, false, 1);
    }
}
