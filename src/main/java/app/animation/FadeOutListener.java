/*
 * Animation listener that destroys the tutorial when the pointer fade started by OverlayFadeTask
 * ends; start and repeat events are ignored.
 */
package app.animation;

import android.view.animation.Animation;

/**
 * Tears the whole tutorial overlay down once the pointer fade-out ends.
 */
public class FadeOutListener implements Animation.AnimationListener {

    public final OverlayFadeTask owner;

    public FadeOutListener(OverlayFadeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reaches the tutorial through OverlayFadeTask's BeeRepeatTask owner.
        TutorialManager.destroy(owner.owner.overlay);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
