package app.more.menu;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * Switches the app to the dark theme when the respective option is tapped.
 */
public class DarkThemeClickListener implements TouchFeedbackListener.OnTapListener {

    public final AppearanceFragment fragment;
    public final SwitchCompat themeSwitch;
    public final View rootView;

    public DarkThemeClickListener(AppearanceFragment appearanceFragment,
                                  SwitchCompat themeSwitch,
                                  View rootView) {
        fragment = appearanceFragment;
        this.themeSwitch = themeSwitch;
        this.rootView = rootView;
    }

    @Override
    public boolean onTap(View child) {
        // Apply the dark theme immediately via the helper in AppUtils
        AppUtils.applyAppearance(AppearanceFragment.contextOf(fragment), 2);

        // Keep the switch state in sync with the visual selection
        themeSwitch.setChecked(false);

        // Repaint the screen using helper built into AppearanceFragment
        AppearanceFragment.refreshThemeViews(fragment, rootView);

        return false;
    }
}
