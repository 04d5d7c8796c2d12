package app.view.collect;

import android.view.View;

import g.d.e.f_2;
import g.d.p;

import java.util.Collection;

/**
 * A function implementation that takes a collection of views and converts it to
 * a reactive stream.
 *
 */
public final class ViewsToFlowable
        implements f_2<Collection<View>, p<? extends View>> {

    public ViewsToFlowable() {
    }

    @Override
    public p<? extends View> apply(Collection<View> viewList) {
        // The iterator is shared with the emitter, so each subscription takes the next view rather
        // than starting over.
        return ViewOperators.observeIterator(viewList.iterator());
    }
}
