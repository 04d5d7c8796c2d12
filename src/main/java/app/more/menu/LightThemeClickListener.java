package app.more.menu;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * Switches the app to the light theme when the respective option is tapped.
 */
public class LightThemeClickListener implements TouchFeedbackListener.OnTapListener {

    public final AppearanceFragment fragment;
    public final SwitchCompat themeSwitch;
    public final View rootView;

    public LightThemeClickListener(AppearanceFragment appearanceFragment,
                                   SwitchCompat themeSwitch,
                                   View rootView) {
        fragment = appearanceFragment;
        this.themeSwitch = themeSwitch;
        this.rootView = rootView;
    }

    /**
     * Selecting the light option also clears the switch, so a tap overrides the state the switch
     * shows.
     */
    @Override
    public boolean onTap(View child) {
        // Apply the light theme immediately via the helper in AppUtils
        AppUtils.applyAppearance(AppearanceFragment.contextOf(fragment), 1);

        // Keep the switch state in sync with the visual selection
        themeSwitch.setChecked(false);

        // Repaint the screen using helper built into AppearanceFragment
        AppearanceFragment.refreshThemeViews(fragment, rootView);

        return false;
    }
}
