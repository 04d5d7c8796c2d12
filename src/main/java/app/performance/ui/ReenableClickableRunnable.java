/*
 * Delayed task posted by DebouncedNavListener that makes its button clickable again when run.
 */
package app.performance.ui;

public class ReenableClickableRunnable implements Runnable {
    public final DebouncedNavListener listener;

    public ReenableClickableRunnable(DebouncedNavListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.button.setClickable(true);
    }
}
