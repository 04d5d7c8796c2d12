/*
 * Click listener that, on any click, posts a wpActivityEventBus built from code 2 and the held
 * SmartEditText to the default EventBus; subscribers to that event handle it.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import org.greenrobot.eventbus.EventBus;

public class SendTextEventClickListener implements View.OnClickListener
{
    public final ListenAndWriteFragment game;
    public final SmartEditText editText;

    public SendTextEventClickListener(ListenAndWriteFragment game, SmartEditText editText)
    {
        this.game = game;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new wpActivityEventBus(2, SendTextEventClickListener.this.editText));
    }
}
