/*
 * Tap handler for the locked-search button. While the fragment is attached, it posts a
 * MainActivityEventBus event with code 3 on the default EventBus.
 */
package app.search.filter;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class NoSubscriptionClickListener implements TouchFeedbackListener.OnTapListener
{
    public final NoSubscriptionFragment owner;

    public NoSubscriptionClickListener(NoSubscriptionFragment context)
    {
        this.owner = context;
    }

    @Override
    public boolean onTap(View view)
    {
        if(owner.getActivity() != null)
        {
            EventBus.getDefault().post(new MainActivityEventBus(3));
        }

        // Returns false whether or not the event was posted.
        return false;
    }
}
