package app.alphabet.rules;

/**
 * Gives every position a span of 1.
 */
public class GridSpanLookup implements d.d.a.a.c.n_2 {
    public final AlphabetListenFragment fragment;

    public GridSpanLookup(AlphabetListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int a(int position) {
        return 1;
    }
}
