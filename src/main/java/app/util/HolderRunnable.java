/*
 * Runnable that clears the owner animator's container when run.
 */
package app.util;

public class HolderRunnable implements Runnable {
    public final LetterAnimator owner;

    public HolderRunnable(LetterAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LetterAnimator.clearContainer(owner);
    }
}
