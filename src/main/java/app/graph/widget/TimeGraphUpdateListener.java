/*
 * Moves the first three coordinates of a TimeGraphItemView from start to end values by the
 * animator's fraction, then redraws.
 */
package app.graph.widget;

import android.animation.ValueAnimator;

import com.norvotix.widgets.graph.TimeGraphItemView;

public class TimeGraphUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TimeGraphItemView view;
    /**
     * Both arrays must hold at least three entries, since indexes 0 to 2 are read.
     */
    private final int[] startValues;
    private final int[] endValues;

    public TimeGraphUpdateListener(TimeGraphItemView view, int[] startValues, int[] endValues) {
        this.view = view;
        this.startValues = startValues;
        this.endValues = endValues;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Frames whose fraction matches the progress already drawn are skipped, which avoids
        // redundant writes and redraws.
        if (view.getAnimationProgress() != value) {
            // E.g. start 10, end 30 at fraction 0.25 gives 15; start 30, end 10 at 0.25 gives 25.
            if (startValues[0] <= endValues[0])
                view.getCoordinates()[0] = startValues[0] + (int) ((endValues[0] - startValues[0]) * value);
            else
                view.getCoordinates()[0] = startValues[0] - (int) ((startValues[0] - endValues[0]) * value);

            if (startValues[1] <= endValues[1])
                view.getCoordinates()[1] = startValues[1] + (int) ((endValues[1] - startValues[1]) * value);
            else
                view.getCoordinates()[1] = startValues[1] - (int) ((startValues[1] - endValues[1]) * value);

            if (startValues[2] <= view.getCoordinates()[2])
                view.getCoordinates()[2] = startValues[2] + (int) ((endValues[2] - startValues[2]) * value);
            else
                view.getCoordinates()[2] = startValues[2] - (int) ((startValues[2] - endValues[2]) * value);

            // The progress is stored so the repeat check above can skip frames already drawn.
            view.setAnimationProgress(value);
            view.invalidate();
        }
    }
}
