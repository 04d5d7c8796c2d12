/*
 * The delayed step posted by WpExitListener: it shows the keyboard for that listener's activity,
 * passing null as the second argument.
 */
package app.game.animation;

import com.norvotix.activities.baseGames.wpActivity;

public class WpHideKeyboardRunnable implements Runnable {

    public final WpExitListener owner;

    public WpHideKeyboardRunnable(WpExitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        wpActivity.showKeyboardFor(owner.activity, null);
    }
}
