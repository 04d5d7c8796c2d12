/*
 * Opens the terms page in whichever app handles a view intent for that address. The activity is
 * started from the fragment passed in, so the fragment must be attached when the tap arrives.
 */
package app.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.TouchFeedbackListener;

public class TermsLinkClickListener implements TouchFeedbackListener.OnTapListener {

    public final Fragment welcomeFragment;

    public TermsLinkClickListener(Fragment fragment) { this.welcomeFragment = fragment; }

    @Override
    public boolean onTap(View v) {
        // If no app can handle the intent, the ActivityNotFoundException is logged as a warning
        // and the tap does nothing else, instead of crashing.
        try {
            welcomeFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms")));
        } catch (ActivityNotFoundException anfe) {
            Log.w("TermsLinkClickListener", "No activity available to open the terms page", anfe);
        }
        return false;
    }
}
