/*
 * Handles the back key for a ListenAndWriteFragment: when the back key is released it calls
 * triggerRefresh on the fragment and consumes the event. Every other event, including the back
 * key's press, returns false and passes on.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class FindMistakeBackListener implements View.OnKeyListener
{
    public final ListenAndWriteFragment fragment;

    public FindMistakeBackListener(ListenAndWriteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // return false if we don't pick the event up here

        // select only ACTION_UP
        if (event.getAction() != KeyEvent.ACTION_UP)
            return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ListenAndWriteFragment.triggerRefresh(fragment);

            return true;
        }

        return  false;
    }
}
