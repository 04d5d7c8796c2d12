package app.more.menu;

import android.view.View;

/**
 * Closes the share options panel when the user taps the cancel button.
 */
public class ShareCancelListener implements View.OnClickListener {

    public final ShareOptionsFragment options;

    public ShareCancelListener(ShareOptionsFragment fragment) {
        options = fragment;
    }

    @Override
    public void onClick(View v) {
        // Goes through the animated dismiss, so the fragment is removed only after the exit
        // animation.
        ShareOptionsFragment.dismissOptions(options);
    }
}
