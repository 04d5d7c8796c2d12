/*
 * Handles a tap on a level's download control and acts only when the level state is 5. With no
 * connection it shows an info dialog. On mobile data it asks first through a MessageDialog whose
 * choices go to a DownloadDialogListener. On any other network type it starts the download at once
 * and resets the progress views. The percent text, progress bar and icon passed in are kept as
 * fields, so the dialog listener can update the same views later.
 */
package app.lessons.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.progress.LevelStateStore;
import app.util.AppUtils;
import app.util.DownloadHelper;

public class DownloadClickListener implements View.OnClickListener {
    public final DashboardLearnFragment owner;
    public final LevelStateStore item;
    public final int position;
    public final TextView percentText;
    public final ProgressBar progressBar;
    public final ImageView icon;
    public DownloadClickListener(DashboardLearnFragment owner, LevelStateStore item, int position, TextView downloadPercTxt, ProgressBar downloadProgressBar, ImageView downloadImg) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.percentText = downloadPercTxt;
        this.progressBar = downloadProgressBar;
        this.icon = downloadImg;
    }
    @Override
    public void onClick(View view) {
        // state 5: the level can be downloaded
        if (item.getLevelState(position,DashboardLearnFragment.getHasAccess(owner)) == 5) {
            // network type 0: no connection, 1: mobile data
            if (AppUtils.getNetworkType(DashboardLearnFragment.contextOf(owner)) == 0) {
                InfoDialogs dialogs = new InfoDialogs();
                dialogs.showInfoDialog(DashboardLearnFragment.contextOf(owner), DashboardLearnFragment.contextOf(owner).getString(R.string.internet_connection_title), DashboardLearnFragment.contextOf(owner).getString(R.string.internet_connection_message));
            } else if (AppUtils.getNetworkType(DashboardLearnFragment.contextOf(owner)) == 1) {
                MessageDialog dialogs = new MessageDialog(DashboardLearnFragment.contextOf(owner));
                dialogs.showDialog(DashboardLearnFragment.contextOf(owner).getResources().getString(R.string.level_download_on_mobile_data_title), DashboardLearnFragment.contextOf(owner).getResources().getString(R.string.level_download_on_mobile_data_message), DashboardLearnFragment.contextOf(owner).getResources().getString(R.string.level_download_on_mobile_data_button_cancel), DashboardLearnFragment.contextOf(owner).getResources().getString(R.string.level_download_on_mobile_data_button_ok), true);
                // The dialog listener gets this instance so it can reach the fragment and the
                // three progress views when the user chooses.
                dialogs.setListeners(new DownloadDialogListener(this));
            } else {
                // The helper comes from getInstance with the fragment's context and access flag,
                // and checkAndDownload starts the download. The views then show 0% and the
                // download_background_2 drawable with the icon hidden, the same steps
                // DownloadDialogListener repeats after the mobile-data prompt.
                DownloadHelper helper = DownloadHelper.getInstance(DashboardLearnFragment.contextOf(owner),DashboardLearnFragment.getHasAccess(owner));
                helper.checkAndDownload();
                percentText.setText("0%");
                progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.download_background_2));
                icon.setVisibility(View.GONE);
            }
        }
    }
}
