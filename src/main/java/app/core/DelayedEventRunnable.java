/*
 * A Runnable that handles a welcome-related event using its owner's core and state, then removes
 * itself from the core's handler.
 */
package app.core;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;

public class DelayedEventRunnable implements Runnable {
    public final WelcomeEventConsumer owner;
    public final SDKCoreEvent event;

    public DelayedEventRunnable(WelcomeEventConsumer owner, SDKCoreEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        CoreDelegate.handleWelcomeEvent(owner.core, event, owner.state);
        // This drops any copies of this runnable still queued on the handler once the event has
        // been handled.
        CoreDelegate.getHandler(owner.core).removeCallbacks(this);
    }
}
