/*
 * Robolectric tests for the circle progress widget. Each test builds the view from progress items,
 * lays it out at 600 by 600 in a resumed activity, and finds the ring and the centre text by their
 * view tags. Swipes are sent as raw touch events. drawAndSettle draws the ring onto an offscreen
 * bitmap, then moves the main looper 800 ms ahead so that whatever the draw posts or animates has
 * finished before the centre is read. The tests rely on the tags "progressView" and "infoLayout",
 * and on the value text being the first child of the info layout.
 */
package com.norvotix.widgets.circleProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressViewTest {

    /** A circle progress with the items, laid out at 600 by 600 in an activity. */
    private static CircleProgressView shown(ArrayList<CircleProgressView.ProgressItem> items) {
        // setup() takes the activity to resumed, so the content view set below gets attached and
        // measured once the looper runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressView view = new CircleProgressView(activity);
        view.setItems(items);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(600, 600));
        activity.setContentView(root);
        // Idling runs the pending layout pass, so the view has its 600 by 600 size before the
        // caller looks up its children.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void drawAndSettle(CircleProgressView view) {
        View ring = view.findViewWithTag("progressView");
        // The bitmap matches the view's size, so the ring draws at the same dimensions it was laid
        // out with.
        ring.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void swipe(View view, float fromX, float toX) {
        // All three events share the down time t and come 20 ms apart on the line y = 150. The
        // move lands halfway, for example at 300 for a swipe from 100 to 500.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 150, 0));
    }

    @Test
    public void swipingMovesTheSelectionAndTheCentreShowsItsValue() {
        ArrayList<CircleProgressView.ProgressItem> items = new ArrayList<>();
        // The fifth argument is the number the centre shows when that item is selected: 10, 20 or
        // 30 here.
        items.add(new CircleProgressView.ProgressItem(1, Color.RED, Color.GRAY, 0.2f, 10, 1, "days", -1, -1));
        items.add(new CircleProgressView.ProgressItem(2, Color.GREEN, Color.GRAY, 0.5f, 20, 2, "days", -1, -1));
        items.add(new CircleProgressView.ProgressItem(3, Color.BLUE, Color.GRAY, 0.8f, 30, 3, "days", -1, -1));
        CircleProgressView view = shown(items);

        TextView value = (TextView) ((LinearLayout) view.findViewWithTag("infoLayout")).getChildAt(0);
        // Item 2 is selected at first.
        drawAndSettle(view);
        // With three items, the middle one (value 20) starts out selected.
        assertEquals("20", value.getText().toString());

        // The list is kept in reverse (3, 2, 1): a right swipe steps to item 1, a left swipe back.
        swipe(view, 100, 500);
        drawAndSettle(view);
        assertEquals("10", value.getText().toString());

        // Two left swipes from item 1 step through item 2 to item 3, so the centre reads 30.
        swipe(view, 500, 100);
        swipe(view, 500, 100);
        drawAndSettle(view);
        assertEquals("30", value.getText().toString());
        // At the first item a further left swipe stays there.
        swipe(view, 500, 100);
        drawAndSettle(view);
        assertEquals("30", value.getText().toString());
    }

    @Test
    public void itemsSetAgainAfterLayoutShowTheRingsAndTheCentre() {
        ArrayList<CircleProgressView.ProgressItem> items = new ArrayList<>();
        items.add(new CircleProgressView.ProgressItem(1, Color.RED, Color.GRAY, 0.2f, 10, 1, "days", -1, -1));
        items.add(new CircleProgressView.ProgressItem(2, Color.GREEN, Color.GRAY, 0.5f, 20, 2, "days", -1, -1));
        CircleProgressView view = shown(items);

        // The items come again once the view has its size, as when the performance list binds its row again.
        view.setItems(new ArrayList<>(items));
        // Idling lets the second setItems finish any layout or posted work before the ring is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The ring view must exist again after the items are replaced on a view that already has
        // its size.
        assertNotNull(view.findViewWithTag("progressView"));
        drawAndSettle(view);
        TextView value = (TextView) ((LinearLayout) view.findViewWithTag("infoLayout")).getChildAt(0);
        // The centre shows item 2's value rather than staying empty, the same starting item the
        // three-item test gets.
        assertEquals("20", value.getText().toString());
    }
}
