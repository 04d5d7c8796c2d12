package app.view.collect;

import android.graphics.Rect;
import android.view.View;

import com.instabug.library.util.ListUtils;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A function implementation that filters out the overlapped coworkers of any type.
 * Example.
 * <p>
 * When multiple buttons are stacked upon another, only the topmost should be counted as hit.
 * All the lower views that overlap with the top button should be disregarded.
 *
 * <pre>
 *  _______________________
 * |                       |
 * |   /----------------\  |  <-- The topmost element and last element in the collection
 * |   |\--------------\|  |
 * |   | |____________| |  |  <-- Lower element from the top most and second to last element
 * |   \----------------/'  |      in the collection
 * |                       |
 * |~~~~~~~~~~~~~~~~~~~~~~~|  <-- Lowest element in the collection.
 * </pre>
 */
public final class OverlapFilter
        implements Function<Collection<View>, Collection<View>> {

    public OverlapFilter() {
    }

    @Override
    public Collection<View> apply(Collection<View> viewIterator) {
        // The input is converted to a list so the views can be addressed by index; its order must
        // be drawing order, bottom first.
        return removeOverlapped(ListUtils.toList(viewIterator));
    }

    /**
     * A helper used to remove all of the overlapped views
     *
     * @param viewList The received input, List type is needed because Collection doesn't have
     *                 an interface to get an element by index which is used in subList()
     * @return a collection with the output to keep the type same as the input
     */
    public final Collection<View> removeOverlapped(List<View> viewList) {
        Collection<View> output = new LinkedHashSet<>();
        for (int i = 0; i < viewList.size(); i++) {
            final View view = viewList.get(i);
            // We take everything from the current element till the end.
            final Collection<View> coworkers = viewList.subList(i, viewList.size());
            if (!overlapsAny(view, coworkers)) {
                output.add(view);
            }
        }
        return output;
    }

    public final boolean overlapsAny(View candidate, Collection<View> coworkers) {
        for (View coworker : coworkers) {
            if (overlaps(candidate, coworker)) {
                return true;
            }
        }

        return false;
    }

    public final boolean overlaps(View candidate, View coworker) {
        // The sublist includes the candidate itself, so comparing a view with itself must not
        // count as an overlap.
        if (candidate == coworker) {
            return false;
        } else {
            // Rect.intersect returns true only for a non-empty overlap, so rects that just touch
            // at an edge do not count. It also changes the first rect in place, which does no harm
            // here because that rect is a fresh copy.
            return globalRect(candidate).intersect(globalRect(coworker));
        }
    }

    public final Rect globalRect(View view) {
        Rect result = new Rect();
        // The return value of getGlobalVisibleRect is ignored, so for a view with nothing visible
        // the rect stays at whatever this call leaves.
        view.getGlobalVisibleRect(result);
        return result;
    }
}
