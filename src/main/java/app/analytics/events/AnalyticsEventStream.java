/*
 * Exposes the Boolean events of the shared AnalyticsEventBus singleton as an Observable, so
 * subscribers receive the values passed to postEvent.
 */
package app.analytics.events;

import com.instabug.library.core.eventbus.EventBus;

import io.reactivex.Observable;

public class AnalyticsEventStream extends EventBus<Boolean> {

    public static Observable<Boolean> observeAnalyticsEvents() {
        return AnalyticsEventBus.getInstance().observeEvents(Boolean.class);
    }
}
