/*
 * Toggles vocabulary playback on the fragment when clicked, using the swipe flag as a lock against
 * repeated clicks. Stopping cancels the pending timer runnable and shows the options view.
 * Starting restarts the timer at zero delay and refreshes the selected page.
 */
package app.games.endgame;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

public class ToggleClickListener implements View.OnClickListener
{
    public final VocabularyFragment fragment;

    public ToggleClickListener(VocabularyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Log.d("rkoenvkevrever", "1. " + VocabularyFragment.isSwipeEnabled(fragment));

        // Clicks that arrive while the flag is false are ignored. The flag is cleared here and set
        // back by ResetFlagRunnable 1000 ms later, so at most one toggle happens per second.
        if (VocabularyFragment.isSwipeEnabled(fragment))
        {
            VocabularyFragment.setSwipeEnabled(fragment, false);

            // Stop branch: marks playback off, shakes the play button with -1, and removes the
            // timer runnable only when both the handler and the runnable exist.
            if (VocabularyFragment.getActivityRef(fragment).get().isVocabularyPlaying())
            {
                VocabularyFragment.getActivityRef(fragment).get().setVocabularyPlaying(false);
                VocabularyFragment.shakeViewOf(fragment, VocabularyFragment.getPlayButton(fragment), -1);

                if (VocabularyFragment.getTimerHandler(fragment) != null && VocabularyFragment.getTimerRunnable(fragment) != null)
                    VocabularyFragment.getTimerHandler(fragment).removeCallbacks(VocabularyFragment.getTimerRunnable(fragment));

                VocabularyFragment.showOptionsViewOf(fragment, true);
            }
            else
            {
                // Start branch: marks playback on, shakes the play button with 1, starts the timer
                // with no delay and handles the selected page with -1.
                VocabularyFragment.getActivityRef(fragment).get().setVocabularyPlaying(true);
                VocabularyFragment.shakeViewOf(fragment, VocabularyFragment.getPlayButton(fragment), 1);
                fragment.startTimer(0L);
                VocabularyFragment.handleSelectedPage(fragment, -1);
            }

            new Handler().postDelayed(new ResetFlagRunnable(this), 1000);
        }
    }
}
