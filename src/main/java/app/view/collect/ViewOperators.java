package app.view.collect;

import android.view.View;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.Collection;
import java.util.Iterator;

/**
 * A helper class that creates the stream operators used by the view hit pipeline.
 */
public final class ViewOperators {

    public ViewOperators() {
    }

    /**
     * A helper method to Observe/Emit views
     *
     * @param iterator The views iterator to emit the results from.
     * @return A stream that emits the next view when subscribed to
     */
    public static Maybe observeIterator(Iterator iterator) {
        // This delegates to observeViews; both return a stream that emits at most one view on each
        // subscription.
        return observeViews(iterator);

    }

    public static Function<? super Collection<View>, ? extends Collection<View>> instabugExcluder() {
        return new InstabugViewFilter();
    }

    public static Function<? super Collection<View>, Collection<View>> overlapRemover() {
        return new OverlapFilter();
    }

    public static Function<? super Collection<View>, ? extends Collection<View>> parentRemover() {
        return new ParentFilter();
    }

    /**
     * The flattener turns the filtered collection into a stream of single views for the final step
     * of hitTest.
     */
    public static Function<Collection<View>, MaybeSource<? extends View>> flattener() {
        return new ViewsToFlowable();
    }

    public static Predicate<? super View> visibleFilter() {
        return new VisibleViewFilter();
    }

    /**
     * A new filter is made for each touch point, because the coordinates are fixed in its final
     * fields.
     */
    public static Predicate<? super View> pointFilter(float touchX, float touchY) {
        return new PointInViewFilter(touchX, touchY);
    }

    public static Maybe<? extends View> observeViews(Iterator<View> iterator) {
        // Each call wraps the same iterator, so it advances across subscriptions and is never
        // reset.
        return Maybe.create(new IteratorEmitter(iterator));
    }

    /**
     * A helper function that returns the given Collection as is.
     * This function is used in a map operation
     *
     * @param collection The given Collection
     * @return The given collection exactly as is
     */
    public static <T extends Collection<View>> Function<T, Collection<View>> passThroughCollections() {
        return new CollectionIdentity();
    }
}
