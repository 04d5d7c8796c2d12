/*
 * A Runnable handed to the session debouncer; when it runs, it executes the debounced session task
 * on the listener's core delegate.
 */
package app.core;

public class SessionDebounceRunnable implements Runnable {

    public final SessionStateListener listener;

    public SessionDebounceRunnable(SessionStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CoreDelegate.runDebouncedSessionTask(listener.core);
    }
}
