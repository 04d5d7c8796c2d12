package app.exercise.choices;

import d.d.a.a.c.n_2;

/**
 * Size lookup for the chips layout that gives every item a span of 1.
 */
public class ChipSizeLookup implements n_2 {
    public final LayoutReadyListener layoutListener;

    public ChipSizeLookup(final LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public int a(int i) {
        return 1;
    }
}
