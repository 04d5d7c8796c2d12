/*
 * Posts a wpActivityEventBus event, built from the fragment's request code and code 4, to the
 * default EventBus when tapped. Subscribers registered for that event type receive it.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class WpActivityClickListener implements TouchFeedbackListener.OnTapListener
{
    public final EndGameLevelsFragment fragment;

    public WpActivityClickListener(EndGameLevelsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View target)
    {
        EventBus.getDefault().post(new wpActivityEventBus(EndGameLevelsFragment.getRequestCode(fragment), 4));
        return false;
    }
}
