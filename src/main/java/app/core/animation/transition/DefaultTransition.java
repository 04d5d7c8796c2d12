/*
 * Builds on FadeTransition: onCreateAnimation takes the parent's alpha animation and, when a
 * Direction is set, pairs it with a slide in one AnimationSet, to which Transition.createAnimation
 * then gives duration and fill-after.
 */
package app.core.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * A fade; given a direction, the view also slides in from (or out to) that side by its own size.
 */
public class DefaultTransition extends FadeTransition {
    private final Direction direction;

    public DefaultTransition() {
        this(null);
    }

    public DefaultTransition(Direction direction) {
        this.direction = direction;
    }

    @Override
    protected Animation onCreateAnimation(View view, boolean in) {
        Animation fade = super.onCreateAnimation(view, in);
        // The no-argument constructor leaves direction null, so only the plain fade runs.
        if (direction == null)
            return fade;
        float dx = direction.dx, dy = direction.dy;
        // Offsets are fractions of the view's own size; for RIGHT (1, 0), coming in starts one
        // width to the right and ends in place, going out reverses that.
        TranslateAnimation slide = in
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, dy, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, dy);
        // True shares one interpolator, keeping fade and slide in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fade);
        set.addAnimation(slide);
        return set;
    }
}
