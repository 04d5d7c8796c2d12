/*
 * Restarts the level asset download when the mobile-data dialog opened by
 * FragmentRetryClickListener reports its negative choice, then resets the wait screen's progress
 * text, bar tag and drawable and hides the retry image; the positive choice does nothing.
 */
package app.resources.wait;

import android.view.View;

import com.norvotix.R;

import app.util.DownloadHelper;
import app.dialog.MessageDialog;

public class FragmentMobileDataConfirm implements MessageDialog.ChoiceListener {
    /**
     * Listener that opened the dialog; it supplies the fragment and the three values passed to the
     * download.
     */
    public final FragmentRetryClickListener clickListener;

    public FragmentMobileDataConfirm(FragmentRetryClickListener retryClickListener) {
        clickListener = retryClickListener;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // Does nothing while the fragment's stored context is null.
        if (ResourceWaitFragment.getFragmentContext(clickListener.fragment) != null) {
            DownloadHelper.getInstance(clickListener.fragment.getActivity(), ResourceWaitFragment.isDownloadingFlag(clickListener.fragment))
                    .downloadLevelAssets(ResourceWaitFragment.getResourceId(clickListener.fragment), clickListener.resourceId, clickListener.unitId, clickListener.levelId);
            ResourceWaitFragment.getProgressText(clickListener.fragment).setText("0%");

            // Restoring the key plus "_bar" tag means taps are ignored again until a failure event
            // calls showRetry.
            ResourceWaitFragment.getProgressBar(clickListener.fragment).setTag(ResourceWaitFragment.getDownloadKey(clickListener.fragment) + "_bar");
            ResourceWaitFragment.getProgressBar(clickListener.fragment).setProgressDrawable(ResourceWaitFragment.getFragmentContext(clickListener.fragment).getResources().getDrawable(R.drawable.download_background_2));
            ResourceWaitFragment.getRetryImage(clickListener.fragment).setVisibility(View.GONE);
        }

        return false;
    }
}
