/*
 * An Rx consumer that passes the result carried by each recording state event to the controller's
 * result handler.
 */
package app.invocation.floating;

import app.core.recording.RecordingStateEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer for recording results.
 */
public class RecordingResultConsumer implements Consumer<RecordingStateEvent> {

    public final RecordingButtonController presenter;

    public RecordingResultConsumer(RecordingButtonController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(RecordingStateEvent recordingStateEvent) throws Exception {
        // Events without a result are dropped, so handleResult is only ever called with a non-null
        // result.
        if (recordingStateEvent.getResult() != null) {
            RecordingButtonController.handleResult(presenter, recordingStateEvent.getResult());
        }
    }
}
