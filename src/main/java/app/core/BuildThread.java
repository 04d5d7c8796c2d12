/*
 * Runs the SDK build steps on a dedicated background looper thread. The caller supplies the
 * builder whose settings are applied, the core delegate that is set up, and a flag passed on when
 * feature states are logged. In onLooperPrepared the order is: initialize the core, set the state
 * to BUILT, start the core and call onBuilt, apply the invocation settings, post a built event,
 * then log.
 */
package app.core;

import android.os.HandlerThread;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugState;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEventPublisher;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.util.InstabugSDKLogger;

public class BuildThread extends HandlerThread {

    public final Instabug.Builder builder;
    public final CoreDelegate core;
    public final boolean loggingEnabled;

    public BuildThread(Instabug.Builder builder, String name, CoreDelegate core, boolean loggingEnabled) {
        super(name);
        this.builder = builder;
        this.core = core;
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * HandlerThread calls this once on the new thread after start(), before the looper handles any
     * queued message.
     */
    @Override
    public void onLooperPrepared() {
        core.initialize(builder.applicationContext);
        // The BUILT state is set after initialize and before start, so start and onBuilt already
        // see the SDK as built.
        Instabug.setState(InstabugState.BUILT);
        core.start(builder.applicationContext);
        core.onBuilt();
        InvocationManager.getInstance().getCurrentInvocationSettings().setFloatingButtonEdge(builder.instabugFloatingButtonEdge);
        InvocationManager.getInstance().notifyPrimaryColorChanged();
        InvocationManager.getInstance().setInstabugInvocationEvent(builder.instabugInvocationEvents);
        // A value of -1 skips this call, so the floating button's current offset in the invocation
        // settings is left as it is.
        if (builder.floatingButtonOffsetFromTop != -1)
            InvocationManager.getInstance().getCurrentInvocationSettings().setFloatingButtonOffsetFromTop(builder.floatingButtonOffsetFromTop);
        // Event-bus subscribers see type sdk_state with value built only after every build step
        // above has run.
        SDKCoreEventPublisher.post(new SDKCoreEvent("sdk_state", "built"));
        builder.logFeaturesStates(loggingEnabled);
        InstabugSDKLogger.i("Instabug", "Built");
    }
}
