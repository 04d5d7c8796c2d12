/*
 * Delayed task posted by LayoutReadyListener that calls applyHintHighlight with true on that
 * listener's fragment.
 */
package app.games.findmistake;

public class EnableInputRunnable implements Runnable {
    public final LayoutReadyListener parent;

    public EnableInputRunnable(LayoutReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ListenAndWriteFragment.applyHintHighlight(parent.controller,true);
    }
}
