package app.alphabet.rules;

/**
 * @brief  Returns 1 for every item position
 *
 */
public class FullSpanLookup implements d.d.a.a.c.n_2 { 
    
    private final WriteWordFragment owner;
    public FullSpanLookup(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public int a(int i) {
        // Every item takes one span, whatever its position.
        return 1;
    }
    
}
