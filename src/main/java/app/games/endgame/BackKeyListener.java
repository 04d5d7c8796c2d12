/*
 * Sends the hardware back key to the fragment's handleBack once the key is released and consumes
 * that event. Every other key or action passes through unhandled.
 */
package app.games.endgame;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final ListenChooseFragment fragment;

    public BackKeyListener(ListenChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.handleBack();
            return true;
        }
        return false;
    }
}
