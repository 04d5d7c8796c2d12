/*
 * Turns SDK analytics logging on or off for each enabled flag it receives. When the flag is off,
 * it also drops the logs already cached, so the calls from the current session are not kept.
 * Errors are only logged, and completion does nothing.
 */
package app.analytics;

import com.instabug.library.analytics.AnalyticsWrapper;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

public class AnalyticsEnabledObserver extends DisposableObserver<Boolean> {

    public final AnalyticsWrapper analyticsWrapper;

    public AnalyticsEnabledObserver(AnalyticsWrapper wrapper) {
        this.analyticsWrapper = wrapper;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e("AnalyticsWrapper", e.getClass().getSimpleName(), e);
    }

    @Override
    public void onNext(Boolean isAnalyticsEventsEnabled) {

        InstabugSDKLogger.i("AnalyticsWrapper", "SDK analytics is enabled: " + isAnalyticsEventsEnabled);

        // True only turns logging back on and does not bring back anything dropped earlier. A null
        // value would throw here when the Boolean is unboxed.
        if (isAnalyticsEventsEnabled) {
            analyticsWrapper.enableAnalyticsLogging();
        } else {
            analyticsWrapper.disableAnalyticsLogging();
            //Clear current session method calls.
            analyticsWrapper.dropCachedLogs();
        }
    }
}
