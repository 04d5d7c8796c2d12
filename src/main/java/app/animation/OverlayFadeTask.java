/*
 * Final stage after BeeRepeatTask. It clears the overlay colour, shows the scene-13 hint bubble,
 * or fades the pointer out so that FadeOutListener destroys the tutorial. Whichever branch runs,
 * while the tutorial is showing it notifies the primary dismiss listener with 13.
 */
package app.animation;

import android.view.animation.AlphaAnimation;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import app.util.PreferenceStore;

/**
 * Resets the highlight overlay colour while further steps remain, shows the
 * hint bubble after the last step, or otherwise fades the pointer out and
 * destroys the tutorial. Afterwards notifies the dismiss listener.
 */
public class OverlayFadeTask implements Runnable {

    public final BeeRepeatTask owner;

    public OverlayFadeTask(BeeRepeatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (TutorialManager.isShowingOf(owner.overlay)) {
            // step < theme + 1 means step is at most the overlay theme value; such last steps only
            // make the overlay transparent and refresh it.
            if (owner.isLast && owner.step < TutorialManager.getOverlayTheme(owner.overlay) + 1) {
                TutorialManager.getHighlightView(owner.overlay).setBackgroundOverlayColor(ContextCompat.getColor(TutorialManager.getActivity(owner.overlay), R.color.transparent));
                TutorialManager.getHighlightView(owner.overlay).refresh();
            } else {
                if (owner.isLast) {
                    PreferenceStore.setTutorialScene(TutorialManager.getActivity(owner.overlay), 13, true);
                    new HintBubble(TutorialManager.getActivity(owner.overlay)).show(TutorialManager.getActivity(owner.overlay), 13);
                } else {
                    // Steps that are not last fade the pointer out over 500 ms; the tutorial is
                    // destroyed when that fade ends, not here.
                    AlphaAnimation fade = new AlphaAnimation(1, 0);
                    fade.setDuration(500);
                    TutorialManager.getPointerView(owner.overlay).startAnimation(fade);
                    fade.setAnimationListener(new FadeOutListener(this));
                }
            }
            // Runs after every branch above, including the fade branch, before its destroy
            // happens.
            if (TutorialManager.getDismissListeners(owner.overlay) != null && TutorialManager.DismissListeners.getPrimaryListener(TutorialManager.getDismissListeners(owner.overlay)) != null) {
                TutorialManager.DismissListeners.getPrimaryListener(TutorialManager.getDismissListeners(owner.overlay)).onSceneFinished(13);
            }
        } else {
            TutorialManager.destroy(owner.overlay);
        }
    }
}
