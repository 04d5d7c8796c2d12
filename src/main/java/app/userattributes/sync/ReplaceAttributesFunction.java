/*
 * Replaces the stored attributes with a fetched list, using the data source reached through
 * UserAttributesSync.getDataSource.
 */
package app.userattributes.sync;

import com.instabug.library.model.i;

import java.util.List;

public class ReplaceAttributesFunction implements io.reactivex.functions.Function<List<i>, io.reactivex.CompletableSource> {

    public final UserAttributesSync syncManager;

    public ReplaceAttributesFunction(UserAttributesSync syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public io.reactivex.CompletableSource apply(List<i> attributes) {
        // concatArray subscribes to saveAttributes only after clearAll completes, so the clear
        // cannot remove the new rows. If clearing fails, the save never runs.
        return io.reactivex.Completable.concatArray(
                UserAttributesSync.getDataSource(syncManager).clearAll(),
                UserAttributesSync.getDataSource(syncManager).saveAttributes(attributes)
        );
    }
}
