/*
 * Consumes the back key on release by posting a wpActivityEventBus event with the fragment's
 * session id and 1 to the default EventBus. Every other key event is left unhandled.
 */
package app.games.endgame;

import android.view.KeyEvent;
import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class BackKeyListener2 implements View.OnKeyListener {

    private final EndGameFragment fragment;

    public BackKeyListener2(EndGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Because only ACTION_UP is handled, the key-down of the same press returns false and one
        // event is posted per press.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        EventBus.getDefault().post(new wpActivityEventBus(EndGameFragment.getSessionId(fragment), 1));
        return true;
    }
}
