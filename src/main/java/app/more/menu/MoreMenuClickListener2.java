/*
 * Handles taps on the main More menu by value. The case labels match the ids MoreMenuFragment2
 * gives its rows: some post MainActivityEventBus events, some open Instabug screens, and rating
 * opens the app's store listing. Any other value, including 1, 4, 7, 8, 16, 25 and 28, is posted
 * as a MoreMenuEventBus event carrying the fragment's session id.
 */
package app.more.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;
import com.norvotix.pojo.MainActivityEventBus;
import com.instabug.bug.BugReporting;
import com.instabug.chat.Replies;
import com.instabug.featuresrequest.FeatureRequests;
import com.instabug.library.Instabug;
import com.instabug.library.extendedbugreport.ExtendedBugReport;

import app.auth.AuthActivity;
import app.store.adapter.MoreMenuAdapter;
import app.util.AnalyticsScreenTracker;
import app.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public class MoreMenuClickListener2 implements MoreMenuAdapter.OnItemClickListener {

    public final MoreMenuFragment2 fragment;

    public MoreMenuClickListener2(MoreMenuFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 2 -> EventBus.getDefault().post(new MainActivityEventBus(4));
            case 3 -> EventBus.getDefault().post(new MainActivityEventBus(5));
            // Logging applies only when the host context is an AuthActivity, but the store intent
            // is started for any host.
            case 6 -> {
                if (MoreMenuFragment2.getHostContext(fragment) instanceof AuthActivity) {
                    ((AuthActivity) MoreMenuFragment2.getHostContext(fragment)).logRateApp("More tab");
                }

                final String appPackageName = MoreMenuFragment2.getHostContext(fragment).getPackageName(); // getPackageName() from Context or Activity object

                // The market: link needs an app that handles it; if none does,
                // ActivityNotFoundException switches to the web page for the same package name.
                try {
                    MoreMenuFragment2.getHostContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    MoreMenuFragment2.getHostContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
            case 5 -> {
                EventBus.getDefault().post(new MainActivityEventBus(1));
                new AnalyticsScreenTracker().trackScreen(fragment.getActivity(), "Support - More");
            }
            case 88 -> Replies.show();
            // Tags are cleared before each report is opened, so tags set earlier are not sent with
            // it.
            case 89 -> {
                Instabug.resetTags();
                BugReporting.setOptions(4);
                BugReporting.setExtendedBugReportState(ExtendedBugReport.State.ENABLED_WITH_OPTIONAL_FIELDS);
                BugReporting.show(0);
            }
            case 90 -> FeatureRequests.show();
            default -> {
                // Value 1 also resets the stored last store tab to -1 before the generic event is
                // posted.
                if (position == 1) {
                    PreferenceStore.setStoreLastTab(fragment.getContext(), -1);
                }
                EventBus.getDefault().post(new MoreMenuEventBus(fragment.sessionId, position, 1));
            }
        }
    }

}
