/*
 * Delayed task that calls highlightMatchingLetter with true on ListenWriteFragment.
 */
package app.alphabet.rules;

public class ShowHintRunnable implements Runnable {

    public final ListenWriteFragment owner;

    public ShowHintRunnable(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.highlightMatchingLetter(true);
    }
}
