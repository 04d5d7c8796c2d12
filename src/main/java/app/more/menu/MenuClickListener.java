/*
 * Tap handler bound to one action number. showMenuPage creates it with the page shown, so a back
 * tap calls handleMenuAction with that page.
 */
package app.more.menu;

import android.view.View;

import app.util.TouchFeedbackListener;

public class MenuClickListener implements TouchFeedbackListener.OnTapListener {

    public final BaseMoreMenuFragment host;
    public final int action;

    public MenuClickListener(BaseMoreMenuFragment host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public boolean onTap(View v) {
        host.handleMenuAction(action);
        return false;
    }
}
