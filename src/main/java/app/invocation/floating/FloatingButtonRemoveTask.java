/*
 * Runnable that dismiss posts to the main thread when the SDK is not enabled; it detaches the
 * button's container.
 */
package app.invocation.floating;

public class FloatingButtonRemoveTask implements Runnable {
    public final FloatingButtonInvoker floatingButton;

    public FloatingButtonRemoveTask(FloatingButtonInvoker floatingButton) {
        this.floatingButton = floatingButton;
    }

    @Override
    public void run() {
        FloatingButtonInvoker.removeFromParentAsync(floatingButton);
    }
}
