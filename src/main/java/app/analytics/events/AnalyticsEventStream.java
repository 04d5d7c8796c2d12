package app.analytics.events;

import com.instabug.library.core.eventbus.EventBus;

import g.d.r;

public class AnalyticsEventStream extends EventBus<Boolean> {

    /**
     * Observes the shared AnalyticsEventBus, not this class's own instance.
     */
    public static r<Boolean> observeAnalyticsEvents() {
        return AnalyticsEventBus.getInstance().observeEvents(Boolean.class);
    }
}
