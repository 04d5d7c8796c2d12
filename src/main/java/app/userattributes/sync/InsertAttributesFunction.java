/*
 * Writes a list of attributes with one UserAttributesDbHelper.insertBulk call and returns an
 * already completed Completable. The write happens inside apply, during flatMapCompletable in
 * UserAttributesDataSource.saveAttributes.
 */
package app.userattributes.sync;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import com.instabug.library.model.i;

import java.util.List;

public class InsertAttributesFunction implements io.reactivex.functions.Function<List<i>, io.reactivex.CompletableSource> {

    public InsertAttributesFunction(UserAttributesDataSource repo) {
        // the data source is not kept
    }

    @Override
    public io.reactivex.CompletableSource apply(List<i> attributes) {
        UserAttributesDbHelper.insertBulk(attributes);
        return io.reactivex.Completable.complete();
    }
}
