/*
 * Re-enables swipe on the fragment held by a ToggleClickListener, logging the flag's value first.
 * ToggleClickListener posts this one second after clearing the flag.
 */
package app.games.endgame;

import android.util.Log;

public class ResetFlagRunnable implements Runnable
{
    public final ToggleClickListener toggleClickListener;

    public ResetFlagRunnable(ToggleClickListener toggleClickListener)
    {
        this.toggleClickListener = toggleClickListener;
    }

    @Override
    public void run()
    {
        Log.d("rkoenvkevrever", "2. " + VocabularyFragment.isSwipeEnabled(toggleClickListener.fragment));
        VocabularyFragment.setSwipeEnabled(toggleClickListener.fragment, true);
    }
}
