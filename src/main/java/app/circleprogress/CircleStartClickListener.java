package app.circleprogress;

import android.view.View;

import com.norvotix.widgets.circleProgress.CircleProgressView;

/**
 * Click listener that moves a circle progress view to its next selection.
 */

public class CircleStartClickListener implements View.OnClickListener {

    /**
     * The view is only passed to the static trigger on each click, so this listener holds no
     * selection state of its own.
     */
    private final CircleProgressView progressView;

    /**
     * Constructor.
     *
     * @param progress  circle progress view this click acts on.
     */
    public CircleStartClickListener(CircleProgressView progress) {
        this.progressView = progress;
    }

    @Override
    public void onClick(View v) {
        // Each click advances by one step; what happens past the last step is decided by the view.
        CircleProgressView.triggerSelectNext(this.progressView);
    }
}
