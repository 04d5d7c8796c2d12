package app.view.collect;

import android.view.View;

import io.reactivex.functions.Predicate;

/**
 * A predicate implementation that's used to know if a View is visible or not
 */
public final class VisibleViewFilter implements Predicate<View> {

    public VisibleViewFilter() {
    }

    @Override
    public boolean test(View view) {
        // Only VISIBLE passes; both INVISIBLE and GONE are rejected.
        return view.getVisibility() == View.VISIBLE;
    }
}
