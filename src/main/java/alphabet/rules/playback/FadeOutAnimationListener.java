/*
 * Animation listener that hides the given layout with View.GONE once the animation ends, so after
 * a fade-out the layout also stops taking space; start and repeat do nothing.
 */
package alphabet.rules.playback;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class FadeOutAnimationListener implements Animation.AnimationListener {
    public final RulesExamplesFragment owner;
    public final RelativeLayout layout;

    public FadeOutAnimationListener(RulesExamplesFragment f, RelativeLayout l){
        owner = f;
        layout = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
