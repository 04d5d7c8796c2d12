/*
 * Checks the transitions that Animations.TransitionBuilder builds and starts on a view, and a
 * directed DefaultTransition created directly, by reading each animation's final frame.
 */
package app.core.animation.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {

    /**
     * Sizes the animation as a 100 by 50 view in a 200 by 200 parent, then evaluates it at its
     * duration hint to get the end state; the slide distance checked below is measured against the
     * width of 100.
     */
    private static Transformation endOf(Animation animation) {
        animation.initialize(100, 50, 200, 200);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        animation.getTransformation(animation.computeDurationHint(), t);
        return t;
    }

    @Test
    public void builtTransitionFadesTheViewIn() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        Animations.TransitionBuilder builder = new Animations.TransitionBuilder(view);
        Transition transition = new DefaultTransition();
        transition.setDuration(400L);
        transition.setMode(TransitionMode.IN);
        builder.setTransition(transition);
        builder.build().start();

        // Starting the built transition sets it as the view's animation, which is read back here.
        Animation running = view.getAnimation();
        assertEquals(400L, running.computeDurationHint());
        assertEquals(1f, endOf(running).getAlpha(), 0.001f);
    }

    @Test
    public void outWithDirectionSlidesAwayAndStaysHidden() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        Transition transition = new DefaultTransition(Direction.RIGHT);
        transition.setMode(TransitionMode.OUT);
        Animation animation = transition.createAnimation(view);

        // Fill-after keeps the last frame applied, so the view stays hidden at alpha 0.
        assertTrue(animation.getFillAfter());
        Transformation t = endOf(animation);
        assertEquals(0f, t.getAlpha(), 0.001f);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // Index 2 of the matrix values is the x translation, and here it equals the full width of
        // 100 toward the right.
        assertEquals(100f, values[2], 0.001f);
    }

    @Test
    public void setTransitionReplacesTheOnesAddedBefore() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        Transition first = new FadeTransition();
        first.setMode(TransitionMode.OUT);
        new Animations.TransitionBuilder(view).addTransition(first).setTransition(new FadeTransition()).build().start();

        // The final alpha of 1 shows that the fade-out added first was dropped and replaced by the
        // transition set afterwards.
        assertEquals(1f, endOf(view.getAnimation()).getAlpha(), 0.001f);
    }
}
