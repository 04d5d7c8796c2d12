/*
 * Cross-fades a view's background from one drawable to another over 700 milliseconds by installing
 * a two-layer TransitionDrawable. When animate is false it does nothing and the background stays
 * as it was.
 */
package app.alphabet.rules;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

public class TransitionRunnable implements Runnable {
    public final AlphabetGameFragment fragment;
    public final boolean animate;
    public final Drawable fromDrawable;
    public final Drawable toDrawable;
    public final View target;

    public TransitionRunnable(AlphabetGameFragment fragment, boolean animate, Drawable fromDrawable, Drawable toDrawable, View target) {
        this.fragment = fragment;
        this.animate = animate;
        this.fromDrawable = fromDrawable;
        this.toDrawable = toDrawable;
        this.target = target;
    }

    @Override
    public void run() {
        if (animate) {
            // Order matters here: the first layer shows at the start of startTransition and the
            // second at the end.
            Drawable[] drawables = {fromDrawable, toDrawable};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);

            target.setBackground(transitionDrawable);
            transitionDrawable.startTransition(700);
        }
    }
}
