package app.view.collect;

import g.d.e.f_2;

import java.util.Collection;

/**
 * Raw function that hands its input back unchanged; used as the map step that ends visibleViewsAt.
 */
public final class CollectionIdentity implements f_2 {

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
