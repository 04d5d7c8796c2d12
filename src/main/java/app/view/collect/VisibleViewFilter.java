package app.view.collect;

import android.view.View;

import g.d.e.h_2;

/**
 * A predicate implementation that's used to know if a View is visible or not
 */
public final class VisibleViewFilter implements h_2<View> {

    public VisibleViewFilter() {
    }

    @Override
    public boolean test(View view) {
        // Only VISIBLE passes; both INVISIBLE and GONE are rejected.
        return view.getVisibility() == View.VISIBLE;
    }
}
