/*
 * Stores each new checked state in the fragment, then passes it to onOptionSelected(boolean) when
 * a holder and listener exist. It fires for drags and for SwitchClickListener's toggle, but not
 * for the initial setChecked, which runs before this listener is attached.
 */
package app.game;

import android.widget.CompoundButton;

public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OptionsDialogFragment fragment;

    //receives fragment instance
    public SwitchCheckListener(OptionsDialogFragment context) {
        fragment = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        OptionsDialogFragment.setInfoClicked(fragment, isChecked);

        if(OptionsDialogFragment.getListeners(this.fragment) != null && OptionsDialogFragment.ListenerHolder.getInfoListener(OptionsDialogFragment.getListeners(this.fragment)) != null) {
            OptionsDialogFragment.ListenerHolder.getInfoListener(OptionsDialogFragment.getListeners(this.fragment)).onOptionSelected(OptionsDialogFragment.isInfoClicked(fragment));
        }
    }
}
