/*
 * Handles a tap on the toolbar's share button by posting a game EventBus event, built with the
 * activity's gameId and code 4, for subscribers to handle.
 */
package app.game.animation;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class ShareClickListener implements TouchFeedbackListener.OnTapListener {

    public final ToolbarInflateRunnable holder;

    public ShareClickListener(ToolbarInflateRunnable holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTap(View btn) {

        // Only the event is posted; any sharing work is left to whoever receives it.
        EventBus.getDefault().post(new wpActivityEventBus(holder.activity.gameId, 4));


        return false;

    }

}
