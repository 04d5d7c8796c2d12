package app.core.widgets.waves;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.norvotix.widgets.vaweViews.WaveView;

/**
 * Raises (or lowers) the three waves of a WaveView from their start levels to their end levels
 * over the duration, after the delay, while the waves roll sideways.
 */
public class WaveAnimation extends Animation {
    private final WaveView view;
    private final float from1, to1, from2, to2, from3, to3;

    public WaveAnimation(WaveView view, float from1, float to1, float from2, float to2, float from3, float to3, long duration, long delay) {
        this.view = view;
        this.from1 = from1;
        this.to1 = to1;
        this.from2 = from2;
        this.to2 = to2;
        this.from3 = from3;
        this.to3 = to3;
        setDuration(duration);
        setStartOffset(delay);
        // Keeps the end levels once the run is over.
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each level moves linearly: from 0.2 to 0.6 at time 0.5 gives 0.4. The time itself is
        // passed as the fourth value.
        view.setLevels(from1 + (to1 - from1) * interpolatedTime,
                from2 + (to2 - from2) * interpolatedTime,
                from3 + (to3 - from3) * interpolatedTime,
                interpolatedTime);
    }
}
