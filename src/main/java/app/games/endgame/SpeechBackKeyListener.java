/*
 * On a released Back key, closes the image viewer's full-screen view if it is open. Otherwise it
 * posts a wpActivityEventBus event with 1 and a code that depends on the app id: 201 for id 2 and
 * 301 for any other id. The key is consumed in both cases.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.view.KeyEvent;
import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class SpeechBackKeyListener implements View.OnKeyListener {

    public final VocabularyItemFragment owner;

    public SpeechBackKeyListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (getImageViewer(owner) != null && getImageViewer(owner).isFullScreenOpened()) {
                getImageViewer(owner).animateFullScreen(true);
            } else {
                EventBus.getDefault().post(new wpActivityEventBus(getAppId(owner) == 2 ? 201 : 301, 1));
            }
            return true;
        }
        return false;
    }
}
