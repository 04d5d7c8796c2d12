/*
 * Self-rescheduling ticker. While the owner reports recording, it shows the time elapsed since the
 * owner's start time and reposts itself on the owner's handler every 1000 ms. The first tick that
 * finds recording off ends the loop.
 */
package app.invocation.floating;

import com.instabug.library.internal.media.AudioPlayer;

public class AudioDurationUpdater implements Runnable {
    public final RecordingButtonController owner;

    public AudioDurationUpdater(RecordingButtonController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (RecordingButtonController.isRecording(owner)) {
            long duration = System.currentTimeMillis() - RecordingButtonController.getStartTime(owner);
            RecordingButtonController.getDurationView(owner).setDurationText(AudioPlayer.getFormattedDurationText(duration), true);
            // Past 30000 ms the player is told to stop: 31000 ms elapsed qualifies, exactly 30000
            // does not. Rescheduling continues as long as recording stays on.
            if (duration > 30 * 1000) {
                RecordingButtonController.getAudioPlayer(owner).stop();
            }
            RecordingButtonController.getHandler(owner).postDelayed(this, 1000);
        }
    }
}
