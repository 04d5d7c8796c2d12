package app.core.animation.transition;

import android.view.View;
import android.view.animation.Animation;

/**
 * One animation of a view: its duration, whether it shows (IN) or hides (OUT) the view, and an
 * optional listener told when it starts and ends. Subclasses make the animation itself.
 */
public abstract class Transition {
    /**
     * 300 ms and IN unless set otherwise.
     */
    private long duration = 300L;
    private TransitionMode mode = TransitionMode.IN;
    private Animation.AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setMode(TransitionMode mode) {
        this.mode = mode;
    }

    public TransitionMode getMode() {
        return mode;
    }

    public void setListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public Animation.AnimationListener getListener() {
        return listener;
    }

    /** The animation for the given view; an OUT animation keeps the view hidden when it ends. */
    public Animation createAnimation(View view) {
        Animation animation = onCreateAnimation(view, mode == TransitionMode.IN);
        // Set after creation, so it overrides any duration a subclass gave; a set passes it to
        // every child.
        animation.setDuration(duration);
        // Only OUT holds its end state; after IN the view returns to its own state.
        animation.setFillAfter(mode == TransitionMode.OUT);
        return animation;
    }

    protected abstract Animation onCreateAnimation(View view, boolean in);
}
