package app.game.animation;

import com.norvotix.activities.baseGames.wpActivity;

/**
 * Holds the wp activity and only reads its adShowing flag when run.
 */
public class WpLayoutRunnable implements Runnable {
    public final wpActivity activity;

    public WpLayoutRunnable(wpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adShowing) {
            // The game dialog stays as it is while an ad shows.
        }
    }
}
