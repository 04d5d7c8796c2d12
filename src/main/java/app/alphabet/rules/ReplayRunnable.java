/*
 * Delayed task that asks for the current target sound of AlphabetListenFragment, passing a 500 ms
 * delay value.
 */
package app.alphabet.rules;

public class ReplayRunnable implements Runnable {

    public final AlphabetListenFragment owner;

    public ReplayRunnable(AlphabetListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // After the last correct tap index equals the size, so nothing is played.
        if (owner.soundWords != null && owner.index < owner.soundWords.size()) {
            owner.notifyActivity(owner.soundWords.get(owner.index).getId(), false, 500L);
        }
    }
}
