/*
 * Closes the pager fragment when the back key is released, by passing its activity to
 * dismissAndNotify.
 */
package app.premium;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final PremiumPagerFragment fragment;

    public BackKeyListener(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Key-down events and every other key return false, so only the release of back is
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    fragment.dismissAndNotify(fragment.getActivity());
                    handled = true;
                    break;
            }
        }
        return handled;
    }
}
