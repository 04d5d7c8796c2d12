/*
 * An event-bus consumer that starts a session sync on the core delegate when a network activated
 * event arrives.
 */
package app.core;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;

import io.reactivex.functions.Consumer;

public class NetworkActivatedListener implements Consumer<SDKCoreEvent> {
    public final CoreDelegate core;

    public NetworkActivatedListener(CoreDelegate core) {
        this.core = core;
    }

    @Override
    public void accept(SDKCoreEvent sdkCoreEvent) {
        // Both the type and the value are compared case-sensitively, unlike the features listener.
        if (sdkCoreEvent.getType().equals("network") && sdkCoreEvent.getValue().equals("activated")) {
            CoreDelegate.syncSessions(core);
        }
    }
}
