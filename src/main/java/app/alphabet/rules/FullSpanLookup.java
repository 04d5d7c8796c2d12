/*
 * Resolves the chips-layout child gravity of every item position to the same constant 1.
 */
package app.alphabet.rules;

/**
 * @brief  Returns 1 for every item position
 *
 */
public class FullSpanLookup implements com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver { 
    
    private final WriteWordFragment owner;
    public FullSpanLookup(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public int getItemGravity(int i) {
        return 1;
    }
    
}
