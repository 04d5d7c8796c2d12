/*
 * Handles the decline button. It stores 0 through the preferences' setPadding, sends the stored
 * value to the sync layer as a float under "dp", then calls AppUtils.showFragment with false.
 */
package app.consent;

import android.view.View;

import app.model3.Preferences;
import app.sync.UserDataSync;
import app.util.AppUtils;

public class ConsentNoClickListener implements View.OnClickListener {

    //variables
    public final ConsentDialogFragment fragment;
    public final Preferences preferences;

    //constructor
    public ConsentNoClickListener(ConsentDialogFragment fragment, Preferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    //methods
    @Override
    public void onClick(View v) {
        // Nothing happens while the fragment is detached, since both the preference write and the
        // upload use its context.
        if(fragment.getActivity() != null){
            preferences.setPadding(fragment.getContext(), 0);
            new UserDataSync().uploadSettingValue(fragment.getContext(), "dp", (float) preferences.getPadding());
            AppUtils.showFragment(fragment.getActivity(), fragment, false);
        }
    }

}
