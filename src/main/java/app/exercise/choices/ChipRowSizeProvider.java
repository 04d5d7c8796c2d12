/*
 * Gravity resolver for the chip layout that returns the same value, 1, for every item position.
 */
package app.exercise.choices;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipRowSizeProvider implements IChildGravityResolver {
    public final LayoutReadyListener2 owner;
    public ChipRowSizeProvider(LayoutReadyListener2 owner) {
        this.owner = owner;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
