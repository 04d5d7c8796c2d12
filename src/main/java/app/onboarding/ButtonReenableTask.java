package app.onboarding;

/**
 * Re-enables the disabled button after a timeout.
 */
public class ButtonReenableTask implements Runnable {

    public final ThrottledClickListener listener;

    public ButtonReenableTask(ThrottledClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the handler after the throttle window. It only re-enables the button.
        listener.button.setEnabled(true);
    }
}
