/*
 * Starts the deferred download once the confirmation dialog from DownloadClickListener answers,
 * reusing that listener's adapter, progress bar and status image.
 */
package app.levels;

import android.view.View;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.dialog.MessageDialog;
import app.util.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public class DownloadConfirmListener implements MessageDialog.ChoiceListener {
    public final DownloadClickListener holder;

    public DownloadConfirmListener(DownloadClickListener holder) {
        this.holder = holder;
    }


    @Override
    public boolean onNegative() {
        // Same four steps as DownloadClickListener's direct path: drawable swap, hiding the status
        // image, checkAndDownload and the code-2 DashboardEventBus post. A change to one path
        // needs the same change in the other.
        holder.progressBar.setProgressDrawable(CoursesAdapter.getActivity(holder.owner).getResources().getDrawable(R.drawable.download_background_2));
        holder.statusImage.setVisibility(View.GONE);
        DownloadHelper.getInstance(CoursesAdapter.getActivity(holder.owner), CoursesAdapter.isPurchased(holder.owner)).checkAndDownload();
        EventBus.getDefault().post(new DashboardEventBus(2));
        return false;
    }

    @Override
    public boolean onPositive() {
        // This choice starts no download.
        return false;
    }
}
