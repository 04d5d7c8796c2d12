package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles physical "back" key presses inside the About menu.
 */
public class AboutBackKeyListener implements View.OnKeyListener {

    public final AboutFragment aboutMenu;

    public AboutBackKeyListener(AboutFragment fragment) {
        aboutMenu = fragment;
    }

    /**
     * Only the release of the back key is consumed, so a single press triggers one action and
     * other keys pass through.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Ignore anything that isn't a completed keyUp event
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        // Only react to the Android back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Hand the back press to the menu with the About page id
            aboutMenu.handleMenuAction(7);
            return true;
        }

        return false;
    }
}
