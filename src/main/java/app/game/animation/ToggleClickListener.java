/*
 * Handles a tap on the toolbar's toggle button by asking AbstractActivity to show the in-game menu
 * for the holder's activity.
 */
package app.game.animation;

import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.TouchFeedbackListener;

/**
 * ============================================================
 * ToggleClickListener — kliknięcie przycisku Toggle
 * ============================================================
 */
public class ToggleClickListener implements TouchFeedbackListener.OnTapListener {

    public final ToolbarInflateRunnable holder;

    public ToggleClickListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {

        // The menu is opened through a static helper, with true passed for the activity held by
        // the toolbar runnable.
        AbstractActivity.showInGameMenuFor(holder.activity, true);

        return false;
    }
}
