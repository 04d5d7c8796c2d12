/*
 * Exposes the local attribute storage as Completables that ReplaceAttributesFunction chains.
 */
package app.userattributes.sync;

import com.instabug.library.model.i;
import d.j.e.j.annotation.Binding;

import java.util.List;

public class UserAttributesDataSource extends Binding<i, String> {

    public io.reactivex.Completable saveAttributes(List<i> attributes) {
        // Observable.just with flatMapCompletable defers the insert until subscription, so calling
        // saveAttributes alone writes nothing.
        return io.reactivex.Observable.just(attributes).flatMapCompletable(new InsertAttributesFunction(this));
    }

    public io.reactivex.Completable clearAll() {
        return io.reactivex.Completable.create(new ClearAttributesOnSubscribe(this));
    }
}
