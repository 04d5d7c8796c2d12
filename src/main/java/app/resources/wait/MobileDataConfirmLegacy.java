/*
 * Confirmation callback for RetryClickListener's mobile-data dialog. On the negative choice it
 * restarts the level asset download using the legacy fragment's resource id and premium flag, and
 * resets that fragment's progress UI. The positive choice does nothing.
 */
package app.resources.wait;

import android.view.View;

import com.norvotix.R;

import app.util.DownloadHelper;
import app.dialog.MessageDialog;

public class MobileDataConfirmLegacy implements MessageDialog.ChoiceListener {
    public final RetryClickListener clickListener;

    public MobileDataConfirmLegacy(RetryClickListener retryClickListener) {
        clickListener = retryClickListener;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // Skipped once the fragment has no activity, since getResources on a detached fragment
        // throws.
        if (clickListener.fragment.getActivity() != null) {
            DownloadHelper.getInstance(clickListener.fragment.getActivity(), clickListener.fragment.isPremium)
                    .downloadLevelAssets(clickListener.fragment.resourceId, clickListener.resourceId, clickListener.unitId, clickListener.levelId);
            clickListener.fragment.progressText.setText("0%");

            clickListener.fragment.progressBar.setTag(clickListener.fragment.downloadKey + "_bar");
            clickListener.fragment.progressBar.setProgressDrawable(clickListener.fragment.getResources().getDrawable(R.drawable.download_background_2));
            clickListener.fragment.retryImage.setVisibility(View.GONE);
        }

        return false;
    }
}
