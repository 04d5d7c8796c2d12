/*
 * Sends a released hardware back key to the level fragment's goBack and consumes it. Any other key
 * passes through unhandled, and so does the key-down action.
 */
package app.review.rules;

import android.view.KeyEvent;
import android.view.View;

public class LevelKeyListener implements View.OnKeyListener
{
    public final ReviewLevelFragment fragment;

    public LevelKeyListener(ReviewLevelFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
        {
            fragment.goBack();
            return true;
        }

        return false;
    }
}
