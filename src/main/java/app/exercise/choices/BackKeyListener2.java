/*
 * Handles the back key for the listen-and-write screen. On release it either calls showFullScreen
 * on the host's image viewer, when that viewer reports full screen open, or calls refreshUi on the
 * host.
 */
package app.exercise.choices;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener2 implements android.view.View.OnKeyListener {
    public final ListenWriteFragment host;
    public BackKeyListener2(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("fdsfsdfsber", keyCode + " ");
        // Only the ACTION_UP of back is consumed. Its down event and every other key return false
        // and pass on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (ListenWriteFragment.getImageViewer(host) != null && ListenWriteFragment.getImageViewer(host).isFullScreenOpened()) {
                ListenWriteFragment.getImageViewer(host).showFullScreen();
            } else {
                ListenWriteFragment.refreshUi(host);
            }
            return true;
        }
        return false;
    }
}
