package app.userattributes.sync;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import app.diagnostics.model.TrackedEvent;

import java.util.List;

public class InsertAttributesFunction implements g.d.e.f_2<List<TrackedEvent>, g.d.f_2> {

    public InsertAttributesFunction(UserAttributesDataSource repo) {
        // the data source is not kept
    }

    /**
     * Writes the whole list in one bulk insert, then completes.
     */
    @Override
    public g.d.f_2 apply(List<TrackedEvent> attributes) {
        UserAttributesDbHelper.insertBulk(attributes);
        return g.d.b_2.b();
    }
}
