/*
 * Handles the back key for FindMistakePhrasesFragment, which sets this listener on its root view
 * in onResume. A released back key calls finishRoundNow and is consumed, while presses and other
 * keys return false and pass on.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class FindMistakeKeyListener implements View.OnKeyListener
{
    public final FindMistakePhrasesFragment phrasesFragment;

    public FindMistakeKeyListener(FindMistakePhrasesFragment fragment)
    {
        phrasesFragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        FindMistakePhrasesFragment.finishRoundNow(phrasesFragment);
        return true;
    }
}
