/*
 * Dismisses the options fragment when the back key is released and returns true so the press goes
 * no further. The key-down event and every other key return false and pass on.
 */
package app.game;

import android.view.KeyEvent;
import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

public class BackKeyListener implements View.OnKeyListener {

    public final OptionsDialogFragment fragment;

    //receives fragment instance
    public BackKeyListener(OptionsDialogFragment context) {
        fragment = context;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
            OptionsDialogFragment.dismissWithActivity(fragment, (AbstractActivity) fragment.getContext());
            return true;
        }
        return false;
    }
}
