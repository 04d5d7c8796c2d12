/*
 * Posts a MainActivityEventBus event with code 3 to the default EventBus when run;
 * ReplayClickListener schedules it 500 ms after finishing the activity.
 */
package app.games.endgame;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PostMainActivityEventRunnable implements Runnable
{
    public final ReplayClickListener replayClickListener;

    public PostMainActivityEventRunnable(ReplayClickListener replayClickListener)
    {
        this.replayClickListener = replayClickListener;
    }

    @Override
    public void run()
    {
        EventBus.getDefault().post(new MainActivityEventBus(3));
    }
}
