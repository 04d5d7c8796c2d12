/*
 * Handles the exit dialog's choices. The positive choice does nothing. The negative choice
 * finishes the activity and, one second later, posts an event to the bus through
 * PostEventRunnable.
 */
package app.game.animation;

import android.os.Handler;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.dialog.MessageDialog;

public class ExitDialogCallback implements MessageDialog.ChoiceListener
{
    public final AbstractActivity activity;

    public ExitDialogCallback(AbstractActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative()
    {
        activity.finish();

        new Handler().postDelayed(new PostEventRunnable(this), 1000);

        return false;
    }
}
