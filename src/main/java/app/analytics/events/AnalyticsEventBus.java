package app.analytics.events;

import com.instabug.library.core.eventbus.EventBus;

/**
 * Process-wide bus carrying the analytics enabled flag.
 */
public class AnalyticsEventBus extends EventBus<Boolean> {

    public static AnalyticsEventBus instance;

    /**
     * Posts new event to the event stream;
     *
     * @param isAnalyticsEventsEnabled new value;
     */
    public static void postEvent(boolean isAnalyticsEventsEnabled) {
        // Boxes the flag; subscribers receive it as a Boolean.
        getInstance().post(isAnalyticsEventsEnabled);
    }

    /**
     * Returns a {@link AnalyticsEventBus} instance, creates new OR returns existing one.
     */
    public static synchronized AnalyticsEventBus getInstance() {

        if (instance == null) {
            instance = new AnalyticsEventBus();
        }

        return instance;
    }
}
