/*
 * Makes a tap anywhere on the info row flip the switch. The switch's own change listener then
 * records the new state and notifies the fragment's listener.
 */
package app.game;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.util.TouchFeedbackListener.OnTapListener;

public class SwitchClickListener implements OnTapListener {

    public final OptionsDialogFragment fragment;
    public final SwitchCompat switchView;

    //receives fragment instance
    public SwitchClickListener(OptionsDialogFragment context, SwitchCompat sw) {
        fragment = context;
        switchView = sw;
    }

    @Override
    public boolean onTap(View view) {
        switchView.toggle();

        return false;
    }
}
