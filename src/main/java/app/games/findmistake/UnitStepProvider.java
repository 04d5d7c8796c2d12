/*
 * Child gravity resolver for a chips layout that returns 1 for every position; the stored
 * GameLayoutListener is not read.
 */
package app.games.findmistake;

public class UnitStepProvider implements com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver {

    public final GameLayoutListener state;

    public UnitStepProvider(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
