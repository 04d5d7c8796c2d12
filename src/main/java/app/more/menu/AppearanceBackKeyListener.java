/*
 * Forwards a released hardware back key to AppearanceFragment.handleBackKey, which may post
 * theme-change events before leaving the page; key-down events and other keys return false so
 * default handling continues.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class AppearanceBackKeyListener implements View.OnKeyListener {

    public final AppearanceFragment appearanceFragment;

    public AppearanceBackKeyListener(AppearanceFragment fragment) {
        appearanceFragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppearanceFragment.handleBackKey(appearanceFragment);
            return true;
        }

        return false;
    }
}
