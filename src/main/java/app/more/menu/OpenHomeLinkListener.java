package app.more.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.TouchFeedbackListener;

public class OpenHomeLinkListener implements TouchFeedbackListener.OnTapListener {
    public final AboutFragment fragment;

    public OpenHomeLinkListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // The fallback in the catch repeats the same intent, so a second ActivityNotFoundException
        // is not caught.
        try {
            AboutFragment.getActivityContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/")));
        } catch (ActivityNotFoundException anfe) {
            AboutFragment.getActivityContext(fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/")));
        }
        return false;
    }
}
