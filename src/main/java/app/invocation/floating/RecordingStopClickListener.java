/*
 * Handles clicks on the stop control. While recording is active, it stops recording through the
 * controller and the recorder, clears the recording flag and cancels the pending hide callback.
 */
package app.invocation.floating;

import android.view.View;

/**
 * Click listener for stop recording button.
 */
public class RecordingStopClickListener implements View.OnClickListener {

    public final RecordingButtonController presenter;

    public RecordingStopClickListener(RecordingButtonController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // A click while not recording does nothing.
        if (RecordingButtonController.isRecordingActive(presenter)) {
            RecordingButtonController.stopRecording(presenter);

            // If there is no recorder, stopping it is skipped and the rest of the steps still run.
            if (RecordingButtonController.getRecorder(presenter) != null) {
                RecordingButtonController.getRecorder(presenter).stop();
            }

            RecordingButtonController.setRecording(presenter, false);
            // Removing the hide runnable stops an already posted hide from firing after recording
            // ends.
            RecordingButtonController.getHandler(presenter).removeCallbacks(RecordingButtonController.getHideRunnable(presenter));
        }
    }
}
