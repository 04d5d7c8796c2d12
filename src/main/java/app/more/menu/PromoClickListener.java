/*
 * On tap, runs menu action 16 on the share menu at once, then posts MainActivityEventBus(18) 300
 * ms later through PostDashboardRunnable.
 */
package app.more.menu;

import android.os.Handler;
import android.view.View;

import app.util.TouchFeedbackListener;

public class PromoClickListener implements TouchFeedbackListener.OnTapListener {
    public final ShareMenuFragment fragment;

    public PromoClickListener(ShareMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        fragment.handleMenuAction(16);
        // The event goes out after the delay, not together with action 16.
        new Handler().postDelayed(new PostDashboardRunnable(this), 300L);
        return false;
    }
}
