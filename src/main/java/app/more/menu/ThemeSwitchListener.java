package app.more.menu;

import android.view.View;
import android.widget.CompoundButton;

import app.util.AppUtils;

/**
 * Listens for changes on the theme switch and applies the requested theme.
 */
public class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AppearanceFragment fragment;
    public final View rootView;

    public ThemeSwitchListener(AppearanceFragment appearanceFragment, View rootView) {
        fragment = appearanceFragment;
        this.rootView = rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Map the boolean state of the switch to the corresponding theme constant
        AppUtils.applyAppearance(AppearanceFragment.contextOf(fragment), isChecked ? 3 : 1);

        // Repaint the screen so the new theme is visible immediately
        AppearanceFragment.refreshThemeViews(fragment, rootView);
    }
}
