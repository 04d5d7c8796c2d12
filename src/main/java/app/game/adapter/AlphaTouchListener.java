/*
 * Press feedback for a touched view: its alpha drops to 0.666 on DOWN and MOVE and goes back to 1
 * on UP, CANCEL and every other action.
 */
package app.game.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class AlphaTouchListener implements View.OnTouchListener {
    public final PhonemeAdapter owner;

    public AlphaTouchListener(PhonemeAdapter owner) {
        this.owner = owner;
    }

    @SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE://while pressed, dim the view
                v.setAlpha(0.666F);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default://any other action restores full opacity
                v.setAlpha(1F);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
