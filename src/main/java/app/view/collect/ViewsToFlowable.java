package app.view.collect;

import android.view.View;

import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.Collection;

/**
 * A function implementation that takes a collection of views and converts it to
 * a reactive stream.
 *
 */
public final class ViewsToFlowable
        implements Function<Collection<View>, MaybeSource<? extends View>> {

    public ViewsToFlowable() {
    }

    @Override
    public MaybeSource<? extends View> apply(Collection<View> viewList) {
        // The iterator is shared with the emitter, so each subscription takes the next view rather
        // than starting over.
        return ViewOperators.observeIterator(viewList.iterator());
    }
}
