package app.circleprogress;

import android.view.View;

import com.norvotix.widgets.circleProgress.CircleProgressView;

/**
 * Click listener that moves a circle progress view to its previous selection.
 */

public class CircleResetClickListener implements View.OnClickListener{

    /**
     * The view is only passed to the static trigger on each click, so this listener holds no
     * selection state of its own.
     */
    private final CircleProgressView progressView;

    /**
     * Constructor.
     * @param progress      circle progress view this click acts on.
     */
    public CircleResetClickListener(CircleProgressView progress) {
        this.progressView = progress;}

    @Override
    public void onClick(View v) {
        // Each click goes back by one step; what happens before the first step is decided by the
        // view.
        CircleProgressView.triggerSelectPrevious(this.progressView);
    }
}
