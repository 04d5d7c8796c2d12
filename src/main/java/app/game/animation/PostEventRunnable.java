/*
 * When run, posts a MainActivityEventBus event with code 18 on the default EventBus.
 * ExitDialogCallback schedules this one second after finishing the activity.
 */
package app.game.animation;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable
{
    public final ExitDialogCallback owner;

    public PostEventRunnable(ExitDialogCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        EventBus.getDefault().post(new MainActivityEventBus(18));
    }
}
