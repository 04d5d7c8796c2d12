/*
 * Gravity resolver for the chips layout of ListenWriteFragment that returns the value 1 for every
 * item position.
 */
package app.alphabet.rules;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ItemViewTypeProvider implements IChildGravityResolver {

    public final ListenWriteFragment owner;

    public ItemViewTypeProvider(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getItemGravity(int position) {
        return 1;
    }
}
