/*
 * Tests the loading indicator's timing on the main looper's clock. show() makes the view visible
 * only after a delay, and hide() keeps it up for a minimum time measured from the wall-clock time
 * the show stamped. A hide before the delay has passed means the view never appears.
 */
package com.norvotix.widgets.avi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AVLoadingIndicatorViewTest {

    private static AVLoadingIndicatorView hiddenIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AVLoadingIndicatorView view = new AVLoadingIndicatorView(activity);
        // Starts GONE, so that show() has something to change and its delay can be seen.
        view.setVisibility(View.GONE);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void showAppearsAfterTheDelayAndHideWaitsTheMinimumTime() {
        AVLoadingIndicatorView view = hiddenIndicator();
        view.show();
        assertEquals(View.GONE, view.getVisibility());
        // 500 ms of looper time is enough for the delayed show to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, view.getVisibility());

        // The show stamped the wall clock, which a slow machine may have moved on by the minimum
        // time since; stamp it again, so that hide() comes at once after the indicator appeared.
        AVLoadingIndicatorView.setStartTime(view, System.currentTimeMillis());
        view.hide();
        // Right after the fresh stamp the minimum time has not passed, so hide() only schedules
        // the change and the view stays visible.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void hideBeforeTheDelayNeverShowsIt() {
        AVLoadingIndicatorView view = hiddenIndicator();
        // hide() straight after show(), before the show delay, so even 1000 ms of looper time
        // leaves it GONE.
        view.show();
        view.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, view.getVisibility());
    }
}
