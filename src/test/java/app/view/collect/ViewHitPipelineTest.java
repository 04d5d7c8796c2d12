/*
 * Robolectric tests that lay out real views in an activity and check which view ViewHitPipeline
 * reports for a screen point, read synchronously with blockingGet on the result of hitTest. Each
 * test attaches views to an activity's content and idles the main looper so that layout has run
 * and screen positions exist. Only then is the pipeline built over the candidate views and queried
 * with points taken from those positions.
 */
package app.view.collect;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewHitPipelineTest {

    /**
     * Adds a 100x100 child to root, shifted right by its left margin, so children at 0 and 200
     * leave a gap from x 100 to 200 that only the root covers.
     */
    private static View child(FrameLayout root, int left) {
        View view = new View(root.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = left;
        root.addView(view, params);
        return view;
    }

    /**
     * Screen point at the view's centre, from its on-screen origin plus half its size; it is only
     * meaningful after layout, since before it the size is zero.
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    @Test
    public void touchFindsTheLeafUnderThePoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View left = child(root, 0);
        View right = child(root, 200);
        activity.setContentView(root, new FrameLayout.LayoutParams(400, 100));
        // Running the queued main-looper work performs layout; without it every view would sit at
        // the origin with no size and all centres would coincide.
        shadowOf(Looper.getMainLooper()).idle();
        ViewHitPipeline pipeline = new ViewHitPipeline(Arrays.asList(root, left, right));

        // The root contains these points too, but a parent gives way to the child that was hit.
        float[] l = centre(left);
        // With root 400 wide, the right child spans 200 to 300 inside it, so r[0] is 250 from the
        // root's left and r[0] + 1000 lies far beyond every view.
        float[] r = centre(right);
        assertSame(left, pipeline.hitTest(l[0], l[1]).blockingGet());
        assertSame(right, pipeline.hitTest(r[0], r[1]).blockingGet());
        // Between the two children only the root is hit.
        assertSame(root, pipeline.hitTest(l[0] + 100, l[1]).blockingGet());
        // Outside every view nothing is emitted.
        assertNull(pipeline.hitTest(r[0] + 1000, r[1]).blockingGet());
    }

    @Test
    public void hiddenViewIsNeverHit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View hidden = child(root, 0);
        hidden.setVisibility(View.INVISIBLE);
        activity.setContentView(root, new FrameLayout.LayoutParams(400, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // INVISIBLE still takes part in layout, so the hidden view keeps its 100x100 bounds and
        // this centre lies inside it; only its visibility keeps it from being hit.
        float[] c = centre(hidden);
        assertNull(new ViewHitPipeline(Arrays.asList(hidden)).hitTest(c[0], c[1]).blockingGet());
    }
}
