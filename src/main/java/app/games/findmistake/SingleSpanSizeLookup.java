package app.games.findmistake;

import d.d.a.a.c.n_2;

public class SingleSpanSizeLookup implements n_2 {
    public final LayoutReadyListener parent;

    public SingleSpanSizeLookup(LayoutReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public int a(int position) {
        // Every chip occupies exactly one span.
        return 1;
    }
}
