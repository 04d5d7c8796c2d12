package app.view.collect;

import android.view.View;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A function that filters out all of the views that are parents of views given and only the most
 * leaf views are allowed to remain.
 *
 */
public final class ParentFilter
        implements Function<Collection<View>, Collection<View>> {

    public ParentFilter() {
    }

    @Override
    public Collection<View> apply(Collection<View> viewList) {
        Collection<View> output = new LinkedHashSet<>();
        for (View view : viewList) {
            // This is an O(n²) scan, and only direct parents count as parents. A grandparent whose
            // child was filtered out stays in the output.
            if (!hasChildIn(view, viewList)) {
                output.add(view);
            }
        }

        return output;
    }

    public final boolean hasChildIn(View candidate, Collection<View> viewList) {
        for (View view : viewList) {
            // Identity comparison is used, since getParent returns the parent instance itself.
            if (view.getParent() == candidate) {
                // Exclude parents.
                return true;
            }
        }
        return false;
    }
}
