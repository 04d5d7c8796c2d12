package app.view.collect;

import android.view.View;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.Iterator;

/**
 * An emitter source that emits the next view of an Iterator, or completes when none is left.
 */
public final class IteratorEmitter implements MaybeOnSubscribe<View> {

    public final Iterator iterator;

    public IteratorEmitter(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public void subscribe(MaybeEmitter<View> emitter) {
        // One subscription emits at most one view: the next one as a success, or completion once
        // the iterator is used up.
        if (iterator.hasNext()) {
            Object nextView = iterator.next();
            ((MaybeEmitter) emitter).onSuccess(nextView);
        } else {
            emitter.onComplete();
        }
    }
}
