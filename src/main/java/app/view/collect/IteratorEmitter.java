package app.view.collect;

import android.view.View;

import g.d.m_2;
import g.d.o_2;

import java.util.Iterator;

/**
 * An emitter source that emits the next view of an Iterator, or completes when none is left.
 */
public final class IteratorEmitter implements o_2<View> {

    public final Iterator iterator;

    public IteratorEmitter(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public void a(m_2<View> emitter) {
        // One subscription emits at most one view: the next one as a success, or completion once
        // the iterator is used up.
        if (iterator.hasNext()) {
            Object nextView = iterator.next();
            ((m_2) emitter).onSuccess(nextView);
        } else {
            emitter.onComplete();
        }
    }
}
