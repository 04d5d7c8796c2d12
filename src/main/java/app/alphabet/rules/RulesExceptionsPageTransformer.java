/*
 * Gravity resolver for ChipsLayoutManager that returns the same value, 1, for every item position.
 */
package app.alphabet.rules;

public class RulesExceptionsPageTransformer implements com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver {
    public final FillWordFragment fillWordFragment;

    public RulesExceptionsPageTransformer(FillWordFragment fillWordFragment) {
        this.fillWordFragment = fillWordFragment;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
