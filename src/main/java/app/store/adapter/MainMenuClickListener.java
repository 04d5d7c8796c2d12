/*
 * On tap, it posts a MoreMenuEventBus event built with 7 and 1 to the default EventBus, which any
 * subscriber registered for that event type receives.
 */
package app.store.adapter;

import android.view.View;

import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class MainMenuClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;

    public MainMenuClickListener(StoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        // The event goes out only when the StoreAdapter's context is a MainActivity; with any
        // other context the tap does nothing.
        if (owner.context instanceof MainActivity) {
            EventBus.getDefault().post(new MoreMenuEventBus(7, 1));
        }
        return false;
    }
}
