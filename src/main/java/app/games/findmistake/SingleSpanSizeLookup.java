/*
 * Gravity resolver for ChipsLayoutManager that returns gravity 1 for every position, the same
 * value LayoutReadyListener sets as child gravity.
 */
package app.games.findmistake;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class SingleSpanSizeLookup implements IChildGravityResolver {
    public final LayoutReadyListener parent;

    public SingleSpanSizeLookup(LayoutReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
