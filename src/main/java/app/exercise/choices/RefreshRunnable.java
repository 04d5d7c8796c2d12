/*
 * Delayed step posted by LayoutReadyListener2 that calls triggerHighlight on that listener's host.
 */
package app.exercise.choices;

public class RefreshRunnable implements Runnable {
    public final LayoutReadyListener2 owner;
    public RefreshRunnable(LayoutReadyListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ListenWriteFragment.triggerHighlight(owner.host);
    }
}
