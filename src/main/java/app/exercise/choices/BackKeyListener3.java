/*
 * Key listener for FindImageFragment that consumes the Back key on release and asks the fragment
 * to exit, while letting every other key and the press event pass through.
 */
package app.exercise.choices;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener3 implements View.OnKeyListener {
    public final FindImageFragment outer;

    public BackKeyListener3(FindImageFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            FindImageFragment.requestExit(outer);
            return true;
        }

        return false;
    }

}
