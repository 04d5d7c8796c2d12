/*
 * Records one user event. It first reports the API usage to analytics. When the USER_EVENTS
 * feature is ENABLED, it builds a UTC-timestamped UserEvent with the given params and appends it
 * to the logger's list, which is capped at 1000. It then raises that identifier's count in
 * userEventsCount and posts the event on the user-events bus. Whatever the feature state, the task
 * ends by calling the logger's insertion handler. The counts gathered here stay in the map until
 * EventCountFlushTask drains them.
 */
package app.logging;

import com.instabug.library.Feature;
import com.instabug.library.analytics.AnalyticsWrapper;
import com.instabug.library.analytics.model.Api;
import com.instabug.library.core.eventbus.UserEventsEventBus;
import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.library.user.UserEvent;
import com.instabug.library.user.UserEventParam;
import com.instabug.library.util.InstabugDateFormatter;


public class UserEventTask implements Runnable {
    public final InstabugUserEventLogger logger;
    public final String eventIdentifier;
    public final UserEventParam[] params;

    public UserEventTask(InstabugUserEventLogger logger, String eventIdentifier, UserEventParam[] params) {
        this.logger = logger;
        this.eventIdentifier = eventIdentifier;
        this.params = params;
    }

    @Override
    public void run() {
        Api.Parameter httpApi = new Api.Parameter().setName("eventIdentifier").setType(String.class);
        Api.Parameter httpApi1 = new Api.Parameter().setName("userEventParams").setType(UserEventParam.class);
        AnalyticsWrapper.getInstance().catchApiUsageAsync(httpApi, httpApi1);

        if (com.instabug.library.d.c().a((Object) Feature.USER_EVENTS) == Feature.State.ENABLED) {
            String eventIdentifier = this.eventIdentifier;
            UserEvent event = new UserEvent().setEventIdentifier(eventIdentifier).setDate(InstabugDateFormatter.getCurrentUTCTimeStampInMiliSeconds());
            for (UserEventParam userEventParam : this.params) {
                event.addParam(userEventParam);
            }
            // With 1000 events already held, the oldest one at index 0 is dropped before the new
            // one is added, so the list never grows past 1000.
            if (logger.userEvents.size() >= 1000) {
                logger.userEvents.remove(0);
            }
            logger.userEvents.add(event);

            Integer count = logger.userEventsCount.get(eventIdentifier);
            // If there's an existing count for the event id,
            // then we shall increment it. otherwise, put the value
            // as 1, which means that is the first time for that event
            if (count != null) {
                // For example, the first event with a given identifier stores 1 and the third one
                // stores 3.
                logger.userEventsCount.put(eventIdentifier, count.intValue() + 1);
            } else {
                logger.userEventsCount.put(eventIdentifier, 1);
            }
            UserEventsEventBus.getInstance().post(event);
        }
        // Runs even when the feature is disabled, so the insertion handler is triggered for every
        // call of this task.
        logger.runInsertionHandler(com.instabug.library.user.b.h(), !com.instabug.library.user.b.k());
    }
}
