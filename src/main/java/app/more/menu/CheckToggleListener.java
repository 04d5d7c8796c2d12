/*
 * Flips the fragment's checkbox on each tap, after checking that the fragment's checkbox accessor
 * returns a view.
 */
package app.more.menu;

import android.view.View;

import app.util.TouchFeedbackListener;

public class CheckToggleListener implements TouchFeedbackListener.OnTapListener {

    public final TransferFragment transferFragment;

    public CheckToggleListener(TransferFragment transferFragment) {
        this.transferFragment = transferFragment;
    }

    @Override
    public boolean onTap(View view) {
        // The accessor is read again for each use, so this check covers the box only if it stays
        // set between the three calls.
        if (TransferFragment.getCheckBox(transferFragment) != null) {
            TransferFragment.getCheckBox(transferFragment).setChecked(!TransferFragment.getCheckBox(transferFragment).isChecked());
        }
        // Every tap returns false, whether or not a checkbox was found.
        return false;
    }
}
