package alphabet.abc.game;

/**
 * Returns the fixed value 1 for every position of the letter grid's chips layout
 */
public class SingleSpanLookup implements d.d.a.a.c.n_2 {

    public final WriteFirstLetterFragment fragment;

    public SingleSpanLookup(WriteFirstLetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int a(int position) {
        return 1;
    }
}
