/*
 * On click, posts a wpActivityEventBus event carrying code 2 and the given SmartEditText to the
 * default EventBus; subscribers decide what happens.
 */
package app.exercise.choices;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class PostEventClickListener implements View.OnClickListener {
    public final ListenWriteFragment host;
    public final SmartEditText text;
    public PostEventClickListener(ListenWriteFragment host, SmartEditText text) { this.host = host; this.text = text; }
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new wpActivityEventBus(2, text));
    }
}
