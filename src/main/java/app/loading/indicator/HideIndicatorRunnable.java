/*
 * Hides the loading indicator view: clears its posted-hide flag, resets its start time to -1 and
 * sets it to GONE, so it also takes no layout space.
 */
package app.loading.indicator;

import android.view.View;

import com.norvotix.widgets.avi.AVLoadingIndicatorView;

public class HideIndicatorRunnable implements Runnable {
    public final AVLoadingIndicatorView view;

    public HideIndicatorRunnable(AVLoadingIndicatorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AVLoadingIndicatorView.setPostedHide(view, false);
        AVLoadingIndicatorView.setStartTime(view, -1L);
        view.setVisibility(View.GONE);
    }
}
