/*
 * Listener for a repeating HintView animation that keeps a pulse counter on the view: it sets the
 * counter on start and advances it on each repeat. When the animation ends, reverse picks the next
 * stage, another repeating scale or a fade-out.
 */
package app.animation2;

import android.util.Log;
import android.view.animation.Animation;

public class RepeatCountListener implements Animation.AnimationListener {
    public final HintView view;
    public final boolean reverse;

    public RepeatCountListener(HintView view, boolean reverse) {
        this.view = view;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        HintView.setPulseCount(view, 1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("vrervnejnv", "onAnimationEnd");
        if (reverse) {
            HintView.runRepeatingScale(view, true);
        } else {
            HintView.fadeOutView(view, true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        HintView.nextPulse(view);
        // Once the counter reaches 2 it returns to 0 and the circle alpha effect starts.
        if (HintView.getPulseCount(view) >= 2) {
            HintView.setPulseCount(view, 0);
            Log.d("vrervnejnv", "onAnimationRepeat");
            HintView.startCircleAlpha(view);
        }
    }
}
