package app.store.adapter;

import android.view.View;

import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

/**
 * Bottom restore-purchase button: opens the restore purchase page (menu 28) of the more menu when
 * the store is hosted in MainActivity.
 */
public class PremiumClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;

    public PremiumClickListener(StoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.context instanceof MainActivity) {
            // Posted only inside MainActivity; anywhere else the tap does nothing. 28 is the
            // restore page.
            EventBus.getDefault().post(new MoreMenuEventBus(28, 1));
        }
        return false;
    }
}
