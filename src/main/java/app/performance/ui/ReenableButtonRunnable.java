/*
 * Delayed task posted by DebouncedSignInListener that sets its button back to enabled when run.
 */
package app.performance.ui;

public class ReenableButtonRunnable implements Runnable {
    public final DebouncedSignInListener listener;

    public ReenableButtonRunnable(DebouncedSignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.button.setEnabled(true);
    }
}
