/*
 * Handles retry taps on LegacyResourceWaitFragment's progress bar, and acts only when the bar
 * carries the fragment's failTag. Connection type 0 shows the internet-connection info dialog.
 * Type 1 asks for confirmation through MobileDataConfirmLegacy. Otherwise it starts the download
 * and resets the progress UI itself, reading and writing the fragment's public fields directly.
 */
package app.resources.wait;

import android.view.View;

import com.norvotix.R;

import app.util.DownloadHelper;
import app.util.AppUtils;
import app.dialog.MessageDialog;
import app.dialog.InfoDialogs;

public class RetryClickListener implements View.OnClickListener {
    public final LegacyResourceWaitFragment fragment;
    /**
     * LegacyResourceWaitFragment fills these with its language id, group limit and first-choice
     * rank.
     */
    public final int resourceId, unitId, levelId;

    public RetryClickListener(LegacyResourceWaitFragment resourceWaitFragment, int resourceId, int unitId, int levelId) {
        this.fragment = resourceWaitFragment;
        this.resourceId = resourceId;
        this.unitId = unitId;
        this.levelId = levelId;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null && ((String) view.getTag()).equals(fragment.failTag)) {
            if (AppUtils.getConnectionType(fragment.getActivity()) == 0) {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(fragment.getActivity(), fragment.getString(R.string.internet_connection_title),
                        fragment.getString(R.string.internet_connection_message));
            } else if (AppUtils.getConnectionType(fragment.getActivity()) == 1) {
                //if on mobile data > promt alert
                MessageDialog alertDialog = new MessageDialog(fragment.getActivity());
                alertDialog.showDialog(fragment.getResources().getString(R.string.level_download_on_mobile_data_title),
                        fragment.getResources().getString(R.string.level_download_on_mobile_data_message),
                        fragment.getResources().getString(R.string.level_download_on_mobile_data_button_cancel),
                        fragment.getResources().getString(R.string.level_download_on_mobile_data_button_ok),
                        true);
                alertDialog.setListeners(new MobileDataConfirmLegacy(this));
            } else {
                // Skipped once the fragment has no activity, since getResources would then throw.
                if (fragment.getActivity() != null) {
                    DownloadHelper.getInstance(fragment.getActivity(), fragment.isPremium)
                            .downloadLevelAssets(fragment.resourceId, resourceId, unitId, levelId);
                    fragment.progressText.setText("0%");

                    // Putting back the key plus "_bar" tag makes further taps do nothing until
                    // showRetry sets failTag again.
                    fragment.progressBar.setTag(fragment.downloadKey + "_bar");
                    fragment.progressBar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.download_background_2));
                    fragment.retryImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
