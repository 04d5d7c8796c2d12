/*
 * Starts level content downloads from a tap, choosing by the value of AppUtils.getConnectionType.
 * A value of 0 shows a no-connection info dialog, 1 opens a confirmation dialog answered through
 * DownloadConfirmListener, and any other value downloads at once. A download swaps the progress
 * bar drawable, hides the status image, calls DownloadHelper.checkAndDownload and posts a
 * DashboardEventBus with code 2. DownloadConfirmListener repeats those steps through this
 * listener's public fields.
 */
package app.levels;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public class DownloadClickListener implements View.OnClickListener{
    /**
     * The adapter supplies the activity and the purchase flag; the two views belong to the row
     * this listener was created for.
     */
    public final CoursesAdapter owner;
    public final ProgressBar progressBar;
    public final ImageView statusImage;

    public DownloadClickListener(CoursesAdapter owner, ProgressBar progressBar, ImageView statusImage) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.statusImage = statusImage;
    }

    @Override
    public void onClick(View v) {
        // A connection type of 0 falls through to the info dialog in the else branch.
        if(AppUtils.getConnectionType(CoursesAdapter.getActivity(owner)) != 0) {
            if(AppUtils.getConnectionType(CoursesAdapter.getActivity(owner)) == 1) {
                MessageDialog messageDialog = new MessageDialog(CoursesAdapter.getActivity(owner));
                messageDialog.showDialog(CoursesAdapter.getActivity(owner).getResources().getString(R.string.level_download_on_mobile_data_title), CoursesAdapter.getActivity(owner).getResources().getString(R.string.level_download_on_mobile_data_message), CoursesAdapter.getActivity(owner).getResources().getString(R.string.level_download_on_mobile_data_button_cancel), CoursesAdapter.getActivity(owner).getResources().getString(R.string.level_download_on_mobile_data_button_ok), true);
                // Nothing downloads here; DownloadConfirmListener starts it only after the dialog
                // answers.
                messageDialog.setListeners(new DownloadConfirmListener(this));
            }else {
                // The row's own progress bar and status image change before checkAndDownload runs,
                // so the row shows the download state as soon as it starts.
                progressBar.setProgressDrawable(CoursesAdapter.getActivity(owner).getResources().getDrawable(R.drawable.download_background_2));
                statusImage.setVisibility(View.GONE);
                // DownloadHelper.getInstance receives the activity and the adapter's purchase flag
                // before checkAndDownload.
                DownloadHelper.getInstance(CoursesAdapter.getActivity(owner), CoursesAdapter.isPurchased(owner)).checkAndDownload();
                // Code 2 goes to every DashboardEventBus subscriber on the default bus; those
                // subscribers decide what it triggers.
                EventBus.getDefault().post(new DashboardEventBus(2));
            }
        }else {
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(CoursesAdapter.getActivity(owner), CoursesAdapter.getActivity(owner).getString(R.string.internet_connection_title), CoursesAdapter.getActivity(owner).getString(R.string.internet_connection_message));
        }
    }
}
