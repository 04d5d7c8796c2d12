package app.games.endgame;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

/**
 * Switches vocabulary playback between playing and paused.
 */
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
        Log.d("rkoenvkevrever", "1. " + fragment.swipeEnabled);

        // Swiping is turned off for 1000 ms; clicks during that window are ignored, which stops
        // rapid toggling.
        if (fragment.swipeEnabled)
        {
            fragment.swipeEnabled = false;

            if (((wpActivity) fragment.activityRef.get()).isVocabularyPlaying())
            {
                ((wpActivity) fragment.activityRef.get()).setVocabularyPlaying(false);
                fragment.shakeView(fragment.playButton, -1);

                // Pending timer ticks are removed only when both the handler and the runnable
                // exist.
                if (fragment.timerHandler != null && fragment.timerRunnable != null)
                    fragment.timerHandler.removeCallbacks(fragment.timerRunnable);

                fragment.showOptionsView(true);
            }
            else
            {
                ((wpActivity) fragment.activityRef.get()).setVocabularyPlaying(true);
                fragment.shakeView(fragment.playButton, 1);
                fragment.startTimer(0L);
                // Starting playback right away and selecting page -1 make the current page play
                // immediately.
                fragment.closeTutorial(-1);
            }

            new Handler().postDelayed(new ResetFlagRunnable(this), 1000);
        }
    }
}
