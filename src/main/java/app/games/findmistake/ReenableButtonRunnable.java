/*
 * Runs after the hint button's 256 ms lockout: it re-enables that button, then calls autoMatchTop
 * on the listener's fragment.
 */
package app.games.findmistake;

public class ReenableButtonRunnable implements java.lang.Runnable {
    public final HintButtonListener owner;

    public ReenableButtonRunnable(HintButtonListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.button.setEnabled(true);
        CompletePhrasesFragment.autoMatchTop(this.owner.owner);
    }
}
