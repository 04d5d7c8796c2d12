/*
 * Touch listener that calls the game's bounce on each press-down and returns false, so the event
 * is not consumed and other handlers on the view still receive it.
 */
package app.auth;

import android.view.MotionEvent;
import android.view.View;

import com.norvotix.activities.RestGame;

public class RestGameTouchListener implements View.OnTouchListener {

    // Triggers a bounce when the view is pressed down.
    public final RestGame game;

    public RestGameTouchListener(RestGame game) {
        this.game = game;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            RestGame.triggerBounce(this.game);}
        return false;
    }
}
