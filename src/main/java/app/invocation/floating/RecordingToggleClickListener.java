/*
 * Toggles the microphone on each click. It reads the mute button's current state, switches the
 * system microphone to the opposite state and stores that new state in the controller.
 */
package app.invocation.floating;

import android.content.Context;
import android.view.View;

import com.instabug.library.Instabug;

import app.ui.helpers.AudioMuteUtils;

public class RecordingToggleClickListener implements View.OnClickListener {

    public final RecordingButtonController presenter;

    public RecordingToggleClickListener(RecordingButtonController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        Context context = Instabug.getApplicationContext();

        // Without an application context, neither the microphone nor the controller flag changes.
        if (context != null) {
            // The mute button's state, not the controller flag, decides which way to switch.
            if (RecordingButtonController.getMuteButton(presenter).isMuted()) {
                AudioMuteUtils.unmuteMicrophone(context);
                RecordingButtonController.setMicrophoneMuted(presenter, false);
            } else {
                AudioMuteUtils.muteMicrophone(context);
                RecordingButtonController.setMicrophoneMuted(presenter, true);
            }
        }
    }
}
