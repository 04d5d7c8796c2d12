package app.more.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Opens the privacy page in an external viewer.
 */
public class OpenPrivacyLinkListener implements TouchFeedbackListener.OnTapListener {
    public final AboutFragment fragment;

    public OpenPrivacyLinkListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // The catch retries the same intent, so if no activity can handle it the exception escapes
        // from the tap.
        try {
            AboutFragment.getActivityContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacy")));
        } catch (ActivityNotFoundException anfe) {
            AboutFragment.getActivityContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacy")));
        }
        return false;
    }
}
