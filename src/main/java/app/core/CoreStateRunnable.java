/*
 * Wraps one core state update call in a Runnable so it can be posted or executed.
 */
package app.core;

public class CoreStateRunnable implements Runnable {

    public final CoreDelegate core;

    public CoreStateRunnable(CoreDelegate core) {
        this.core = core;
    }

    @Override
    public void run() {
        CoreDelegate.updateCoreState(core);
    }
}
