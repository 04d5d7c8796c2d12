/*
 * On tap, calls ShareMenuFragment.showOptions with true for its fragment and returns false.
 */
package app.more.menu;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SettingsClickListener implements TouchFeedbackListener.OnTapListener {
    public final ShareMenuFragment fragment;

    public SettingsClickListener(ShareMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        ShareMenuFragment.showOptions(fragment, true);
        return false;
    }
}
