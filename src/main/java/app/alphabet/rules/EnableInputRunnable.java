package app.alphabet.rules;

/**
 * @brief  Helper class for turning on the matching key highlight
 *
 */
public class EnableInputRunnable implements Runnable { 
    
    private final WriteWordFragment owner;
    public EnableInputRunnable(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public void run() {
        // Runs delayed so the key highlight appears once the grid has laid out its children.
        WriteWordFragment.highlightMatchingKey(owner, true);
    }
    
}
