/*
 * Checks that WaveAnimation moves two wave levels from their start values to their end values once
 * its start delay has passed.
 */
package app.core.widgets.waves;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.animation.Transformation;

import com.norvotix.widgets.vaweViews.WaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaveAnimationTest {

    @Test
    public void levelsMoveFromStartToEndAfterTheDelay() {
        WaveView view = new WaveView(Robolectric.buildActivity(Activity.class).setup().get());
        WaveAnimation animation = new WaveAnimation(view, 0f, 0.8f, 0.2f, 0.4f, 0f, 0f, 1000L, 250L);
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);

        animation.getTransformation(750, new Transformation());
        // At 750 ms, 500 of the 1000 ms have run past the 250 ms delay. Level 0 is therefore
        // halfway from 0 to 0.8, and level 1 is halfway from 0.2 to 0.4.
        assertEquals(0.4f, view.getLevel(0), 0.001f);
        assertEquals(0.3f, view.getLevel(1), 0.001f);

        animation.getTransformation(1250, new Transformation());
        assertEquals(0.8f, view.getLevel(0), 0.001f);
        assertEquals(0.4f, view.getLevel(1), 0.001f);
    }
}
