/*
 * Wraps one API usage report as a Runnable so it can be handed to an executor. Running it passes
 * the stored parameter array to the observer unchanged.
 */
package app.analytics;

import com.instabug.library.analytics.AnalyticsObserver;
import com.instabug.library.analytics.model.Api;

public class ApiUsageTask implements Runnable {

    public final AnalyticsObserver wrapper;
    public final Api.Parameter[] parameters;

    public ApiUsageTask(AnalyticsObserver wrapper, Api.Parameter[] parameters) {
        this.wrapper = wrapper;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        wrapper.catchApiUsage(parameters);
    }
}
