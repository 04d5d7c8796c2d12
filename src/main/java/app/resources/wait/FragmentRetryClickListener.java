/*
 * Handles taps on ResourceWaitFragment's progress bar, and acts only after showRetry has tagged
 * the bar "download_fail". AppUtils.getConnectionType decides the path. Type 0 shows the
 * internet-connection info dialog. Type 1 asks for mobile-data confirmation through
 * FragmentMobileDataConfirm. Any other type restarts the download at once. Restarting resets the
 * progress UI through the fragment's static getters, the same steps FragmentMobileDataConfirm
 * repeats after confirmation.
 */
package app.resources.wait;

import android.view.View;

import com.norvotix.R;

import app.util.DownloadHelper;
import app.util.AppUtils;
import app.dialog.MessageDialog;
import app.dialog.InfoDialogs;

public class FragmentRetryClickListener implements View.OnClickListener {
    public final ResourceWaitFragment fragment;
    /**
     * ResourceWaitFragment.bindViews passes its language id, group limit and first-choice rank
     * into these three fields, in that order.
     */
    public final int resourceId, unitId, levelId;

    public FragmentRetryClickListener(ResourceWaitFragment resourceWaitFragment, int resourceId, int unitId, int levelId) {
        this.fragment = resourceWaitFragment;
        this.resourceId = resourceId;
        this.unitId = unitId;
        this.levelId = levelId;
    }

    @Override
    public void onClick(View view) {
        // Any other tag, such as the key plus "_bar" tag set while a download runs, makes the tap
        // a no-op.
        if (view.getTag() != null && ((String) view.getTag()).equals("download_fail")) {
            if (AppUtils.getConnectionType(ResourceWaitFragment.getFragmentContext(fragment)) == 0) {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(ResourceWaitFragment.getFragmentContext(fragment), ResourceWaitFragment.getFragmentContext(fragment).getString(R.string.internet_connection_title),
                        ResourceWaitFragment.getFragmentContext(fragment).getString(R.string.internet_connection_message));
            } else if (AppUtils.getConnectionType(ResourceWaitFragment.getFragmentContext(fragment)) == 1) {
                //if on mobile data > promt alert
                MessageDialog alertDialog = new MessageDialog(ResourceWaitFragment.getFragmentContext(fragment));
                alertDialog.showDialog(ResourceWaitFragment.getFragmentContext(fragment).getResources().getString(R.string.level_download_on_mobile_data_title),
                        ResourceWaitFragment.getFragmentContext(fragment).getResources().getString(R.string.level_download_on_mobile_data_message),
                        ResourceWaitFragment.getFragmentContext(fragment).getResources().getString(R.string.level_download_on_mobile_data_button_cancel),
                        ResourceWaitFragment.getFragmentContext(fragment).getResources().getString(R.string.level_download_on_mobile_data_button_ok),
                        true);
                // The download starts only if the dialog later calls onNegative on this callback.
                alertDialog.setListeners(new FragmentMobileDataConfirm(this));
            } else {
                if (ResourceWaitFragment.getFragmentContext(fragment) != null) {
                    // The fragment's resource id comes first, followed by the three stored values;
                    // for key "7_2_3_1" the call gets 7, 2, 3, 1.
                    DownloadHelper.getInstance(fragment.getActivity(), ResourceWaitFragment.isDownloadingFlag(fragment))
                            .downloadLevelAssets(ResourceWaitFragment.getResourceId(fragment), resourceId, unitId, levelId);
                    ResourceWaitFragment.getProgressText(fragment).setText("0%");

                    // With the "_bar" tag back in place, further taps do nothing until the next
                    // failure.
                    ResourceWaitFragment.getProgressBar(fragment).setTag(ResourceWaitFragment.getDownloadKey(fragment) + "_bar");
                    ResourceWaitFragment.getProgressBar(fragment).setProgressDrawable(ResourceWaitFragment.getFragmentContext(fragment).getResources().getDrawable(R.drawable.download_background_2));
                    ResourceWaitFragment.getRetryImage(fragment).setVisibility(View.GONE);
                }
            }
        }
    }
}
