/*
 * Runnable that calls VocabularyFragment.showOptionsViewOf with true for its owner fragment.
 */
package app.games.endgame;

public class EnableRunnable implements Runnable {
    public final VocabularyFragment owner;

    public EnableRunnable(VocabularyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VocabularyFragment.showOptionsViewOf(owner, true);
    }
}
