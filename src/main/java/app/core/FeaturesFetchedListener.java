/*
 * An event-bus consumer that tells the core delegate when features have been fetched and ignores
 * every other event.
 */
package app.core;

import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;

import io.reactivex.functions.Consumer;

public class FeaturesFetchedListener implements Consumer<SDKCoreEvent> {
    public final CoreDelegate core;

    public FeaturesFetchedListener(CoreDelegate core) {
        this.core = core;
    }

    @Override
    public void accept(SDKCoreEvent sdkCoreEvent) throws Exception {
        // The type matches case-insensitively, but the value must equal fetched exactly, including
        // case.
        if(sdkCoreEvent.getType().equalsIgnoreCase("features") && sdkCoreEvent.getValue().equals("fetched")) {
            core.onFeaturesFetched();
        }
    }
}
