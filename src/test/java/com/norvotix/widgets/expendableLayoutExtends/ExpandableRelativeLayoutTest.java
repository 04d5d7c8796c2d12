/*
 * Robolectric tests for ExpandableRelativeLayout. Each test places the layout in a wrap-content
 * frame, calls toggle, and moves the main looper 600 ms ahead so the open or close runs to its
 * end. Then it checks the height in the layout params, which the layout sets as it opens and
 * closes. The first test stacks three 50 px rows and records the listener's callbacks. The second
 * starts expanded and sets a close size before closing.
 */
package com.norvotix.widgets.expendableLayoutExtends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.expandable.AnimationEndListener;

@RunWith(RobolectricTestRunner.class)
public class ExpandableRelativeLayoutTest {

    @Test
    public void toggleOpensToItsRowsAndClosesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExpandableRelativeLayout layout = new ExpandableRelativeLayout(activity);
        // Each row after the first is placed below the row added in the previous pass, so the
        // content is 3 × 50 = 150 px tall. Without the BELOW rules the rows would overlap and
        // measure only 50.
        for (int i = 0; i < 3; i++) {
            View row = new View(activity);
            row.setId(View.generateViewId());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 50);
            if (i > 0) {
                lp.addRule(RelativeLayout.BELOW, layout.getChildAt(i - 1).getId());
            }
            layout.addView(row, lp);
        }
        // The wrap-content height means the height on screen comes from the layout's own params,
        // not from the frame.
        root.addView(layout, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        // The listener is set before the first toggle, so both the opening and the closing are
        // recorded.
        layout.setListener(new AnimationEndListener() {
            @Override
            public void onExpanded() {
                events.add("expanded");
            }

            @Override
            public void onCollapsed() {
                events.add("collapsed");
            }
        });
        // Idling runs the layout pass that measures the rows into contentSize.
        shadowOf(Looper.getMainLooper()).idle();
        // Closed at first: the rows measure 150 px but the layout shows none of them.
        assertEquals(150, layout.contentSize);
        assertEquals(0, layout.getLayoutParams().height);

        layout.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(150, layout.getLayoutParams().height);
        // getHeight matching the params shows that a layout pass actually used the new height.
        assertEquals(150, layout.getHeight());

        layout.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, layout.getLayoutParams().height);
        // Exactly one callback per finished toggle, in order; a repeated or missing event changes
        // the string.
        assertEquals("[expanded, collapsed]", events.toString());
    }

    @Test
    public void afterAClosingFromAGivenSizeToggleOpensAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExpandableRelativeLayout layout = new ExpandableRelativeLayout(activity);
        // A single 150 px child, with setExpanded(true) called before attaching, so the first
        // layout already shows it open.
        layout.addView(new View(activity), new RelativeLayout.LayoutParams(100, 150));
        layout.setExpanded(true);
        root.addView(layout, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, layout.getLayoutParams().height);

        // Closed from the part on screen, as the review and course lists close a long topic.
        layout.setLayoutCloseSize(100);
        layout.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Closing from a close size of 100 still ends at 0.
        assertEquals(0, layout.getLayoutParams().height);

        layout.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Reopening returns to the full 150 px content, not to the 100 px close size.
        assertEquals(150, layout.getLayoutParams().height);
    }
}
