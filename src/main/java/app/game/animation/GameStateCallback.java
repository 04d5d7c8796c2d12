/*
 * Keeps the activity's busy flag in step with sound playback. The flag is set when playback starts
 * and cleared when it completes or fails.
 */
package app.game.animation;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.SoundPlayer;

public class GameStateCallback implements SoundPlayer.PlayerCallback
{
    public final AbstractActivity activity;

    public GameStateCallback(AbstractActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onStart(int currentEvent)
    {
        activity.setBusy(true);
        return false;
    }

    @Override
    public boolean onCompletion(int currentEvent)
    {
        activity.setBusy(false);
        return false;
    }

    @Override
    public boolean onError(int currentEvent)
    {
        // Clearing the flag on error as well means a failed sound does not leave the activity
        // busy.
        activity.setBusy(false);
        return false;
    }
}
