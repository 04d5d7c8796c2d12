/*
 * Chains a list of popup sounds. Each time one completes, it advances the activity's event counter
 * and plays the list entry at the new counter value, stopping once the counter reaches the list
 * size.
 */
package app.game.animation;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.SoundPlayer;

import java.util.ArrayList;

public class NextQuestionCallback implements SoundPlayer.PlayerCallback
{
    public final boolean flag;
    public final AbstractActivity activity;
    public final ArrayList<Integer> list;

    public NextQuestionCallback(AbstractActivity activity, ArrayList<Integer> list, boolean flag)
    {
        this.flag = flag;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public boolean onStart(int currentEvent) {
        return false;
    }

    @Override
    public boolean onCompletion(int currentEvent)
    {
        AbstractActivity.incrementEventCounter(activity);

        // The counter is read after it is incremented. For example, with 3 entries and the counter
        // moving from 2 to 3, nothing more plays.
        if (AbstractActivity.getEventCounter(activity) < list.size()) {
            activity.popupManager.play(list.get(AbstractActivity.getEventCounter(activity)), activity.appId, flag, activity.getRatio());
        }

        return false;
    }

    @Override
    public boolean onError(int currentEvent) {
        return false;
    }
}
