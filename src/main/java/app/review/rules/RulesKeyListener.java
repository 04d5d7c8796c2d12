/*
 * Sends the hardware back key to the fragment's goBack, acting only when the key is released and
 * consuming that event. All other keys, and the press half of back, return false so they continue
 * to other handlers.
 */
package app.review.rules;

import android.view.KeyEvent;
import android.view.View;

public class RulesKeyListener implements View.OnKeyListener {

    private final RulesFragment fragment;

    public RulesKeyListener(RulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.goBack();
            return true;
        }

        return false;
    }
}
