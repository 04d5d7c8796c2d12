/*
 * Receives the choice from the mobile-data dialog shown by DownloadClickListener. The negative
 * choice starts the download and resets that listener's progress views, and the positive choice
 * does nothing. Both callbacks return false.
 */
package app.lessons.listeners;

import android.view.View;

import com.norvotix.R;

import app.dialog.MessageDialog;
import app.util.DownloadHelper;

public class DownloadDialogListener implements MessageDialog.ChoiceListener {
    public final DownloadClickListener holder;
    public DownloadDialogListener(DownloadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // These steps match the direct-download branch of DownloadClickListener, so both paths
        // leave the views in the same state: 0%, the download_background_2 drawable and the icon
        // hidden.
        DownloadHelper helper = DownloadHelper.getInstance(DashboardLearnFragment.contextOf(holder.owner),DashboardLearnFragment.getHasAccess(holder.owner));
        helper.checkAndDownload();
        holder.percentText.setText("0%");
        holder.progressBar.setProgressDrawable(holder.owner.getResources().getDrawable(R.drawable.download_background_2));
        holder.icon.setVisibility(View.GONE);
        return false;
    }
}
