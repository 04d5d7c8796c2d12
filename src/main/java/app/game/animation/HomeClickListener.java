/*
 * Handles a tap on the toolbar's Home button by posting an EventBus event, with no direct
 * navigation. When appId is 1 it posts an alphabet event. Otherwise it may hide the keyboard
 * first, then posts a game event tagged with the game id.
 */
package app.game.animation;

import android.view.View;

import com.norvotix.fragments.appGames.alphabet_games.objects.alphabetActivityEventBus;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * ============================================================
 * HomeClickListener — kliknięcie przycisku Home
 * ============================================================
 */
public class HomeClickListener implements TouchFeedbackListener.OnTapListener {

    public final ToolbarInflateRunnable holder;

    public HomeClickListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTap(View btn) {

        // When appId is 1 the gameConfig keyboard check is skipped, so the keyboard is never
        // hidden on this branch.
        if (holder.activity.appId == 1) {
            EventBus.getDefault().post(new alphabetActivityEventBus(1));
        } else {
            // A null gameConfig is safe here: the keyboard is hidden only when a config exists and
            // its keyboard value is 1.
            if (holder.activity.gameConfig != null && holder.activity.gameConfig.getKeyboard() == 1) {
                AppUtils.hideKeyboardFromActivity(holder.activity);
            }

            // The event carries the current gameId along with code 1.
            EventBus.getDefault().post(new wpActivityEventBus(holder.activity.gameId, 1));
        }

        return false;
    }
}
