package app.view.collect;

import android.view.View;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.Collection;

/**
 * A ViewHitTester implementation that executes a reactive stream that returns the hit view
 * by touch point
 */
public class ViewHitPipeline implements ViewHitTester {

    public final Collection<View> views;

    public ViewHitPipeline(Collection<View> views) {
        this.views = views;
        views.isEmpty();
    }

    @Override
    public Maybe<View> hitTest(float touchX, float touchY) {
        // The order matters: parents are dropped before the overlap check, so a leaf is not lost
        // because its parent's rect intersects it. The surviving views come out one by one through
        // the flattener.
        return visibleViewsAt(touchX, touchY)
                .map(ViewOperators.instabugExcluder())
                .map(ViewOperators.parentRemover())
                .map(ViewOperators.overlapRemover())
                .flatMap(ViewOperators.flattener());
    }

    /**
     * Converts the views collection to a reactive stream and executes a pipeline to filter
     * the hit views that were collected.
     *
     * @param touchX The touch X coordinate
     * @param touchY The touch Y coordinate
     * @return A stream that emits the visible views containing the touch point
     */
    public Maybe<Collection<View>> visibleViewsAt(float touchX, float touchY) {
        // Both filters run on every collected view for each call; views whose hit is wanted must
        // be VISIBLE and contain the point.
        return Observable.fromIterable(views)
                // Filters and keeps the views that match the condition, those having a visible true
                .filter(ViewOperators.visibleFilter())
                // Filters and keeps the views that have the touchpoint inside their drawn rect
                .filter(ViewOperators.pointFilter(touchX, touchY))
                .toList().toMaybe()
                // Maps the result to a plain views collection
                .map(ViewOperators.passThroughCollections());
    }
}
