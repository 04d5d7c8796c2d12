/*
 * Wraps one features fetch in a Runnable so the service's debouncer can run it later; run hands
 * the stored service, context and callbacks to the static fetch, which calls requestFeatures.
 */
package app.network.service;

import android.content.Context;

import com.instabug.library.network.Request;

public class FeaturesFetchTask implements Runnable {
    public FeaturesFetchTask(FeaturesService featuresService, Context context, Request.Callbacks callbacks) {
        this.service = featuresService;
        this.context = context;
        this.callbacks = callbacks;
    }

    public final FeaturesService service;
    public final Context context;
    public final Request.Callbacks callbacks;

    @Override
    public void run() {
        FeaturesService.fetchFeatures(service, context, callbacks);
    }
}
