/*
 * Puts the final coordinates into a TimeGraphItemView and redraws it when its animation ends or is
 * cancelled.
 */
package app.graph.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.norvotix.widgets.graph.TimeGraphItemView;

public class TimeGraphEndListener extends AnimatorListenerAdapter {
    private final TimeGraphItemView view;
    private final int[] values;

    public TimeGraphEndListener(TimeGraphItemView view, int[] values) {
        this.view = view;
        this.values = values;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Snapping to the final values means a cancelled animation still leaves the graph in its
        // target shape.
        view.setCoordinates(values);
        view.invalidate();
        Log.d("moeviroasdedsa", "onAnimationCancel");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setCoordinates(values);
        view.invalidate();
        Log.d("moeviroasdedsa", "onAnimationEnd");
    }
}
