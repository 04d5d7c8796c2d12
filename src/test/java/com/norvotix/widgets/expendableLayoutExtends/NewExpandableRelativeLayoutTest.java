/*
 * Tests NewExpandableRelativeLayout inside a plain activity, where a 100 px wide layout wraps one
 * 80 px tall child and starts closed at height 0. One test animates opening and closing and checks
 * the height after 400 ms of looper time. The other sets each state directly, idles, and checks
 * which AnimationEndListener callbacks fire and in what order.
 */
package com.norvotix.widgets.expendableLayoutExtends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.expandable.AnimationEndListener;

@RunWith(RobolectricTestRunner.class)
public class NewExpandableRelativeLayoutTest {

    /** A closed layout around an 80 px high child, laid out in an activity. */
    public static NewExpandableRelativeLayout shown() {
        // The root FrameLayout gives the layout WRAP_CONTENT height, so the height read in the
        // tests is the layout's own. Idling runs the first layout pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        NewExpandableRelativeLayout layout = new NewExpandableRelativeLayout(activity);
        layout.addView(new View(activity), 100, 80);
        root.addView(layout, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    @Test
    public void startsClosedThenOpensToItsContentAndClosesAgain() {
        NewExpandableRelativeLayout layout = shown();
        assertEquals(0, layout.getHeight());
        assertFalse(layout.isExpanded());

        layout.expand();
        // 400 ms of looper time must be enough for the layout to reach its child's 80 px.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(80, layout.getHeight());
        assertTrue(layout.isExpanded());

        layout.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, layout.getHeight());
        assertFalse(layout.isExpanded());
    }

    @Test
    public void openingOrClosingAtOnceTellsTheCallbacksWhichItDid() {
        NewExpandableRelativeLayout layout = shown();
        ArrayList<String> heard = new ArrayList<>();
        layout.setCallbacks(new AnimationEndListener() {
            @Override
            public void onExpanded() {
                heard.add("expanded");
            }

            @Override
            public void onCollapsed() {
                heard.add("collapsed");
            }
        });

        // setExpanded(true) and then false, each followed by an idle, must give 80 px and then 0
        // px.
        layout.setExpanded(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, layout.getHeight());
        layout.setExpanded(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.getHeight());
        // Each change must call its own callback exactly once, expanded before collapsed.
        assertEquals(Arrays.asList("expanded", "collapsed"), heard);
    }
}
