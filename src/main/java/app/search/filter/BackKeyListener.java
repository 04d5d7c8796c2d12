/*
 * Handles the Back key for a view: on key release it asks FilterMainFragment to hide the owner
 * fragment and consumes the event.
 */
package app.search.filter;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final FilterMainFragment owner;

    public BackKeyListener(FilterMainFragment owner) { this.owner = owner; }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The ACTION_DOWN of the same press returns false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            FilterMainFragment.hideFragmentWrapper(owner);
            return true;
        }
        return false;
    }
}
