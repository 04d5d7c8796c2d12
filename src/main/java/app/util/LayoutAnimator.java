/*
 * One-shot global layout listener: on the target's next layout pass it unregisters itself and
 * starts a decelerating LetterResizeAnimation on the target over the given duration.
 */
package app.util;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class LayoutAnimator implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LetterAnimator owner;
    public final LinearLayout target;
    public final int fromHeight;
    public final int toHeight;
    public final int offset;
    public final long duration;

    public LayoutAnimator(LetterAnimator owner, LinearLayout target, int from, int to, int offset, long duration) {
        this.owner = owner;
        this.target = target;
        this.fromHeight = from;
        this.toHeight = to;
        this.offset = offset;
        this.duration = duration;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from restarting the animation.
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The end height is toHeight minus offset, so 300 with offset 20 animates to 280; the
        // inner class needs the owner instance.
        Animation animation = owner.new LetterResizeAnimation(target, fromHeight, toHeight - offset, 1);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        target.startAnimation(animation);
    }
}
