/*
 * An event-bus consumer that shows the welcome message for its stored state when a session starts,
 * then notifies the core delegate that the message was shown.
 */
package app.core;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.ui.onboarding.WelcomeMessage;

import io.reactivex.functions.Consumer;

public class SessionStartedWelcomeListener implements Consumer<SDKCoreEvent> {

    public final CoreDelegate core;
    public final WelcomeMessage.State state;

    public SessionStartedWelcomeListener(CoreDelegate core, WelcomeMessage.State state) {
        this.core = core;
        this.state = state;
    }

    @Override
    public void accept(SDKCoreEvent sdkCoreEvent) {
        // The type must be exactly session, while the value is compared case-insensitively.
        // Putting the constant first keeps a null type from throwing.
        if ("session".equals(sdkCoreEvent.getType()) && sdkCoreEvent.getValue().equalsIgnoreCase("started")) {
            // When the foreground is busy, this event neither shows the message nor calls
            // onWelcomeMessageShown.
            if (!InstabugCore.isForegroundBusy()) {
                CoreDelegate.showWelcomeMessage(core, state);
                CoreDelegate.onWelcomeMessageShown(core);
            }
        }
    }
}
