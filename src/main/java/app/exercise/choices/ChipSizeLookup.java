/*
 * Gravity resolver for the letter chip layout that returns the same gravity value 1 for every
 * item, whatever its position.
 */
package app.exercise.choices;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipSizeLookup implements IChildGravityResolver {
    public final LayoutReadyListener layoutListener;

    public ChipSizeLookup(final LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public int getItemGravity(int i) {
        return 1;
    }
}
