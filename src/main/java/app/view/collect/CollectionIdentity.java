/*
 * Casts each mapped value to a Collection and returns that same instance unchanged, serving as an
 * untyped RxJava identity function.
 */
package app.view.collect;

import io.reactivex.functions.Function;

import java.util.Collection;

public final class CollectionIdentity implements Function {

    public CollectionIdentity() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        return passThrough((Collection) o);
    }

    public Collection passThrough(Collection collection) {
        return collection;
    }
}
