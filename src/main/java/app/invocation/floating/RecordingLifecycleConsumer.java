/*
 * An Rx consumer that forwards activity lifecycle events to the controller, calling its resume
 * handler on RESUMED and its pause handler on PAUSED.
 */
package app.invocation.floating;

import com.instabug.library.tracking.ActivityLifeCycleEvent;

import io.reactivex.functions.Consumer;

public class RecordingLifecycleConsumer implements Consumer<ActivityLifeCycleEvent> {

    public final RecordingButtonController presenter;

    public RecordingLifecycleConsumer(RecordingButtonController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ActivityLifeCycleEvent activityLifeCycleEvent) {
        // Every other lifecycle event matches no case and is ignored.
        switch (activityLifeCycleEvent) {
            case RESUMED:
                RecordingButtonController.onResumed(presenter);
                break;

            case PAUSED:
                RecordingButtonController.onPaused(presenter);
                break;
        }
    }
}
