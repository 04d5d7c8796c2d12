/*
 * Handles the accept button like the decline one, except that it stores 1 before uploading under
 * "dp" and calling AppUtils.showFragment with false.
 */
package app.consent;

import android.view.View;

import app.model3.Preferences;
import app.sync.UserDataSync;
import app.util.AppUtils;

public class ConsentYesClickListener implements View.OnClickListener {

    //variables
    public final ConsentDialogFragment fragment;
    public final Preferences preferences;

    //constructor
    public ConsentYesClickListener(ConsentDialogFragment fragment, Preferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    //methods
    @Override
    public void onClick(View v) {
        if(fragment.getActivity() != null){
            preferences.setPadding(fragment.getContext(), 1);
            // The uploaded value is read back with getPadding rather than sent as the literal 1,
            // so it matches what the preferences object holds.
            new UserDataSync().uploadSettingValue(fragment.getContext(), "dp", (float) preferences.getPadding());
            AppUtils.showFragment(fragment.getActivity(), fragment, false);
        }
    }
}
