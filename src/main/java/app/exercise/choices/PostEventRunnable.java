/*
 * Runnable form of PostEventClickListener: when run, it posts the same code-2 event with the
 * SmartEditText to the default EventBus.
 */
package app.exercise.choices;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable {
    public final ListenWriteFragment host;
    public final SmartEditText text;
    public PostEventRunnable(ListenWriteFragment host, SmartEditText text) { this.host = host; this.text = text; }
    @Override
    public void run() {
        EventBus.getDefault().post(new wpActivityEventBus(2, text));
    }
}
