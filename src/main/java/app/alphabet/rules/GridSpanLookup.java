/*
 * Child gravity resolver for ChipsLayoutManager that returns gravity 1 for every position.
 */
package app.alphabet.rules;

public class GridSpanLookup implements com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver {
    public final AlphabetListenFragment fragment;

    public GridSpanLookup(AlphabetListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
