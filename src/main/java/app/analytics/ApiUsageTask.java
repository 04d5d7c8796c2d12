package app.analytics;

import com.instabug.library.analytics.AnalyticsWrapper;
import com.instabug.library.analytics.model.Api;

/**
 * Wraps a catchApiUsage call so it can be posted to a worker thread.
 */
public class ApiUsageTask implements Runnable {

    public final AnalyticsWrapper wrapper;
    public final Api.Parameter[] parameters;

    public ApiUsageTask(AnalyticsWrapper wrapper, Api.Parameter[] parameters) {
        this.wrapper = wrapper;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        wrapper.catchApiUsage(parameters);
    }
}
