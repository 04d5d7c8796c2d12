/*
 * Shows the About page of the more menu: it inflates its layout, fills in the app version, wires
 * the logo, privacy and terms rows to tap listeners, and reports the screen to analytics.
 * onViewCreated caches the host context in activity, and the link listeners read it back through
 * getActivityContext, so they rely on onViewCreated having run first. onResume marks page 7 as
 * current and gives the root view focus, so AboutBackKeyListener can receive the back key and send
 * the same id to handleMenuAction.
 */
package app.more.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AnalyticsScreenTracker;
import app.util.TouchFeedbackListener;

public class AboutFragment extends BaseMoreMenuFragment {

    /**
     * Null until onViewCreated runs, and still null if the fragment had no activity at that point.
     */
    public Context activity;

    private static final String SHARE_SCREEN_NAME = "About More";

    /**
     * Provides access to the enclosing context for nested listeners.
     */
    public static Context getActivityContext(AboutFragment fragment) {
        return fragment.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.more_about_menu_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mark the About page as the current menu selection
        showMenuPage(7);

        // Ensure this fragment listens for hardware back presses
        if (getView() != null) {
            // The root must be focusable in touch mode and hold focus, otherwise its OnKeyListener
            // never receives the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new AboutBackKeyListener(AboutFragment.this));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        if (activity != null) {

            // Display the current version (fallback to 1.0 if package info is missing)
            TextView version = (TextViewCustom) view.findViewById(R.id.app_version_txt);
            if (version != null) {

                // Starts from the string formatted with "1.0", so if the package lookup throws,
                // the text still shows a version instead of staying empty.
                String appVersion = activity.getResources().getString(R.string.more_menu_item_about_app_version, "1.0");

                try {
                    // Flags 0 asks only for the basic package data, which is enough for
                    // versionName.
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    appVersion = activity.getResources().getString(R.string.more_menu_item_about_app_version, pInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                version.setText(appVersion);
            }

            LinearLayout navigateLogo = view.findViewById(R.id.logoContainer);
            if (navigateLogo != null) {
                // Each row gets its own listener holding this fragment, so the listener can reach
                // the cached context when tapped.
                new TouchFeedbackListener(navigateLogo, true).setOnTapListener(new OpenHomeLinkListener(AboutFragment.this));
            }

            LinearLayout privacyButton = view.findViewById(R.id.privacy_button);
            if (privacyButton != null)
                new TouchFeedbackListener(privacyButton, true).setOnTapListener(new OpenPrivacyLinkListener(AboutFragment.this));

            LinearLayout eulaButton = view.findViewById(R.id.eula_button);
            if (eulaButton != null)
                new TouchFeedbackListener(eulaButton, true).setOnTapListener(new OpenTermsLinkListener(AboutFragment.this));
        }

        // Tracking runs even when activity was null, and it passes getActivity() directly rather
        // than the cached field.
        AnalyticsScreenTracker analyticsScreenTracker = new AnalyticsScreenTracker();
        analyticsScreenTracker.trackScreen(getActivity(), SHARE_SCREEN_NAME);

    }
}
