package app.game.animation;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.dialog.GameDialog;

public class WpLayoutRunnable implements Runnable {
    public final wpActivity activity;

    public WpLayoutRunnable(wpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adShowing) {
            GameDialog dialog = activity.gameDialog;
        }
    }
}
