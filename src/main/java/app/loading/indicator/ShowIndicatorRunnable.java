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
        AVLoadingIndicatorView.b(view, false);
        // The view is shown and the current time passed on only while
        // AVLoadingIndicatorView.a(view) returns false.
        if (!AVLoadingIndicatorView.a(view)) {
            AVLoadingIndicatorView.a(view, System.currentTimeMillis());
            view.setVisibility(View.VISIBLE);
        }
    }
}
