/*
 * An event-bus consumer that defers handling of each incoming event through a handler stored on
 * the core delegate. The delayed runnable handles the event with this consumer's core and welcome
 * state.
 */
package app.core;

import android.os.Handler;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.ui.onboarding.WelcomeMessage;

import io.reactivex.functions.Consumer;

public class WelcomeEventConsumer implements Consumer<SDKCoreEvent> {

    public final CoreDelegate core;
    public final WelcomeMessage.State state;

    public WelcomeEventConsumer(CoreDelegate core, WelcomeMessage.State state) {
        this.core = core;
        this.state = state;
    }

    @Override
    public void accept(SDKCoreEvent sdkCoreEvent) {
        //handle the event after a one-second delay
        CoreDelegate.setHandler(core, new Handler());
        // The delayed runnable later removes itself from whichever handler is stored at that
        // moment, which may already be a newer one.
        CoreDelegate.getHandler(core).postDelayed(new DelayedEventRunnable(this, sdkCoreEvent), 1000); }
}
