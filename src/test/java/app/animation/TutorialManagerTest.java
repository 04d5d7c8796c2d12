/*
 * Runs the letter-page tutorial against a single tagged box, then checks where its pointer and
 * highlight hole land, that the scene is recorded as shown, and that the overlay is gone once the
 * animation finishes.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import app.shapes.CircleShape;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class TutorialManagerTest {

    @Test
    public void letterPageTutorialPointsAtTheLetterTypeBoxThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View letterType = new View(activity);
        // The tag is 3 + 50 = 53, and the tutorial for type 3 is then expected to point at this
        // view.
        letterType.setTag(3 + 50);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.leftMargin = 40;
        lp.topMargin = 300;
        root.addView(letterType, lp);
        activity.setContentView(root);
        // Idling lets layout run, so the box has a screen position before the tutorial measures
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        // As the letter page's tutorial button starts it: type 3, page 3, first run.
        TutorialManager tutorial = new TutorialManager(activity, null, 3, 3, true, false, 0L, -1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));

        int[] loc = new int[2];
        letterType.getLocationOnScreen(loc);
        // Screen coordinates are moved into the overlay's frame by subtracting the horizontal
        // offset and the status-bar height.
        int x = loc[0] - TutorialManager.getOffsetX(tutorial);
        int y = loc[1] - TutorialManager.getStatusBarHeight(tutorial);
        // The hand ends inside the box's bottom-right corner.
        assertEquals(x + 200 - 20, TutorialManager.getPointerView(tutorial).getX(), 1f);
        assertEquals(y + 100 - 20, TutorialManager.getPointerView(tutorial).getY(), 1f);
        // The dimmed layer keeps a circle clear around the box.
        CircleShape hole = (CircleShape) TutorialManager.getHighlightView(tutorial).getShape(1);
        // The hole is centred on the box, half of 200 and half of 100 in from its corner, with a
        // radius of 110, which is half the width plus 10.
        assertEquals(x + 100, hole.getCenterX());
        assertEquals(y + 50, hole.getCenterY());
        assertEquals(100 + 10, hole.getRadius());
        assertTrue(PreferenceStore.isTutorialSceneShown(activity, 3));

        // The hand goes back, fades out and the overlay is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // The overlay carries tag 10001, so finding no view with that tag under the content root
        // shows it was removed.
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag(10001));
    }
}
