/*
 * Handles both share buttons of the options sheet. Signed-in users get a referral share from
 * RewardManager for the current user's uid; others get a plain-text share chooser whose message
 * carries the app's store page link built from its package name. On either path a share event is
 * logged when the host is an AuthActivity, with a label naming which path ran.
 */
package app.more.menu;

import android.content.Intent;
import android.view.View;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.RewardManager;

/**
 * Presents the Android share sheet with either a logged-in referral handler
 * or a generic app share message when the user selects the icon option.
 */
public class ShareOptionClickListener implements View.OnClickListener {

    public final ShareOptionsFragment options;

    public ShareOptionClickListener(ShareOptionsFragment fragment) {
        options = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isUserLoggedIn(options.getActivity())) {
            // The host is cast to AuthActivity to read the current user's uid, so this branch
            // expects that host.
            new RewardManager().shareReferralLink(options.getActivity(), ((AuthActivity) options.getActivity()).getCurrentUser().getUid(), false);

            if (options.getActivity() instanceof AuthActivity) {
                ((AuthActivity) options.getActivity()).logShare("Share and Earn");
            }
        } else {
            // Fallback share intent when the user is not authenticated
            String appPackageName = options.getActivity().getPackageName();
            try {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String shareTitle = options.getActivity().getResources().getString(R.string.share_app_title);
                // The store link is the store page address followed by this app's package name,
                // passed in as the message's format argument.
                String message = options.getActivity().getResources().getString(R.string.share_app_message, "https://play.google.com/store/apps/details?id=" + appPackageName);

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                // Any exception while building or starting the chooser is swallowed, so the share
                // logging below still runs.
                options.startActivity(Intent.createChooser(shareIntent, options.getActivity().getResources().getString(R.string.more_menu_item_share)));
            } catch (Exception e) {
            }

            if (options.getActivity() instanceof AuthActivity) {
                ((AuthActivity) options.getActivity()).logShare("Share App");
            }
        }
    }
}
