/*
 * Opens the privacy web page in an external viewer when its view is tapped, starting an
 * ACTION_VIEW intent from the about fragment's activity context.
 */
package app.more.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.util.TouchFeedbackListener;

public class OpenPrivacyLinkListener implements TouchFeedbackListener.OnTapListener {
    public final AboutFragment fragment;

    public OpenPrivacyLinkListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // Without a viewer for the link, the tap is only logged.
        try {
            // The address is fixed; startActivity throws ActivityNotFoundException when no
            // installed app can view it.
            AboutFragment.getActivityContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacy")));
        } catch (ActivityNotFoundException anfe) {
            Log.w("OpenPrivacyLinkListener", "No activity available to open the privacy page", anfe);
        }
        // Returns false whether or not the page opened.
        return false;
    }
}
