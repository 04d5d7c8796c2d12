/*
 * Runs the TransitionDrawable back to its first layer over 700 milliseconds, but only when the
 * flag given at construction is true. Because the flag is fixed, each instance either always
 * reverses or never does.
 */
package alphabet.abc.game;

import android.graphics.drawable.TransitionDrawable;

/**
 * Reverses the background transition when the flag is set
 */
public class ReverseTransitionRunnable implements Runnable {

    public final BaseAlphabetGame base;
    public final boolean flag;
    public final TransitionDrawable transition;

    public ReverseTransitionRunnable(BaseAlphabetGame base, boolean flag, TransitionDrawable transition) {
        this.base = base;
        this.flag = flag;
        this.transition = transition;
    }

    @Override
    public void run() {
        if (flag) {
            transition.reverseTransition(700);
        }
    }
}
