package alphabet.abc.game;

/**
 * Returns the fixed value 1 for every position of the letter grid's chips layout
 */
public class SingleSpanLookup implements com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver {

    public final WriteFirstLetterFragment fragment;

    public SingleSpanLookup(WriteFirstLetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
