/*
 * Delayed task that rebuilds the letter grid of ListenWriteFragment by calling initGridAdapter.
 */
package app.alphabet.rules;

public class NextRoundRunnable implements Runnable {

    public final ListenWriteFragment owner;

    public NextRoundRunnable(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initGridAdapter();
    }
}
