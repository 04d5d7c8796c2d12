/*
 * Handles the hardware back key for the alphabet review screen by sending it to the fragment's
 * goBack when the key is released.
 */
package app.review.rules;

import android.view.KeyEvent;
import android.view.View;

public class AlphabetBackKeyListener implements View.OnKeyListener {
    public final ReviewAlphabetFragment fragment;

    public AlphabetBackKeyListener(ReviewAlphabetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up event counts, so one press calls goBack once; returning true consumes
        // that event, and all other keys pass through unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.goBack();
            return true;
        }
        return false;
    }
}
