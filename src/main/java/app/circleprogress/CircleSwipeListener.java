package app.circleprogress;

import android.content.Context;

import com.norvotix.widgets.circleProgress.CircleProgressView;

/**
 * Swipe listener that moves the selection of a circle progress view.
 *
 */

public class CircleSwipeListener extends SwipeTouchListener {

    /**
     * The view this listener drives; the touch handling itself is inherited from the base
     * listener.
     */
    private final CircleProgressView progressView;

    /**
     * Constructor.
     * @param progress          current progress circle bar to update.
     * @param context           Context.
     */
    public CircleSwipeListener(CircleProgressView progress, Context context) {
        super(context);
        this.progressView = progress;
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe steps back and a right swipe steps forward, the reverse of a pager's usual
        // page order.
        CircleProgressView.triggerSelectPrevious(this.progressView);
    }

    @Override
    public void onSwipeRight() {
        CircleProgressView.triggerSelectNext(this.progressView);
    }

    /**
     * Vertical swipes are deliberately ignored; these empty overrides must stay, because the base
     * versions throw.
     */
    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onSwipeUp() {
    }

}
