/*
 * Handles the choices in the pause dialog of a wpActivity game. Both choices first mark the pause
 * dialog as closed. Exiting flushes results, then either finishes or switches to another game,
 * depending on gameTypeFlag.
 */
package app.game.animation;

import android.os.Handler;

import com.norvotix.activities.baseGames.wpActivity;

import app.dialog.MessageDialog;

/**
 * Obsługa wyjścia z gry
 */
public class WpExitListener implements MessageDialog.ChoiceListener {
    public final wpActivity activity;

    public WpExitListener(wpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositive() {
        activity.setPauseDialogOpened(false);
        // Results are flushed before either exit path, so they are written even when the activity
        // finishes.
        wpActivity.flushResults(activity);
        // When gameTypeFlag is 8, onGameSelected(23, -1) is called and the activity is not
        // finished.
        if (activity.gameTypeFlag == 8) {
            activity.onGameSelected(23, -1);
        } else {
            activity.finish();
        }
        return false;
    }

    @Override
    public boolean onNegative() {
        activity.setPauseDialogOpened(false);
        // The keyboard is shown again after 400 ms, through a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(new WpHideKeyboardRunnable(this), 400);
        return false;
    }

}
