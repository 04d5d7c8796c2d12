/*
 * When run, posts a wpActivityEventBus event with code 2 and the given edit text to the default
 * EventBus, so the post can be scheduled as a task.
 */
package app.exercise.choices;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class EditTextEventPoster implements Runnable {
    public final GameController owner;
    public final SmartEditText editText;

    public EditTextEventPoster(final GameController owner, final SmartEditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new wpActivityEventBus(2, editText));
    }
}
