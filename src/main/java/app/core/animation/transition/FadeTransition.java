package app.core.animation.transition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the view in (alpha 0 to 1) or out (1 to 0).
 */
public class FadeTransition extends Transition {
    @Override
    protected Animation onCreateAnimation(View view, boolean in) {
        // Out goes from 1 to 0, and Transition's fill-after then keeps the view hidden.
        return in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
    }
}
