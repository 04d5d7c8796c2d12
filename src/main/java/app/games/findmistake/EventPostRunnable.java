/*
 * Runnable that posts a wpActivityEventBus event with code 2 and the stored SmartEditText to the
 * default greenrobot EventBus; subscribers get it when run executes, not when the object is built.
 */
package app.games.findmistake;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class EventPostRunnable implements java.lang.Runnable {
    public final ListenAndWriteFragment controller;
    public final SmartEditText inputField;

    public EventPostRunnable(ListenAndWriteFragment controller, SmartEditText smartEditText) {
        this.controller = controller;
        this.inputField = smartEditText;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new wpActivityEventBus(2, this.inputField));
    }
}
