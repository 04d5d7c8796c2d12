package app.loading.indicator;

import android.view.View;

import com.norvotix.widgets.avi.AVLoadingIndicatorView;

public class ShowIndicatorRunnable implements Runnable {
    public final AVLoadingIndicatorView view;

    public ShowIndicatorRunnable(AVLoadingIndicatorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AVLoadingIndicatorView.setPostedShow(view, false);
        // The view is shown and the current time passed on only while
        // AVLoadingIndicatorView.isDismissed(view) returns false.
        if (!AVLoadingIndicatorView.isDismissed(view)) {
            AVLoadingIndicatorView.setStartTime(view, System.currentTimeMillis());
            view.setVisibility(View.VISIBLE);
        }
    }
}
