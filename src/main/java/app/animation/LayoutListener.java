package app.animation;

import android.view.ViewTreeObserver;

/**
 * Once the decor view has been laid out, stores its top inset and the
 * horizontal offset on the tutorial so on-screen coordinates can be
 * translated into the overlay's own frame.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TutorialManager overlay;

    public LayoutListener(TutorialManager overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the insets are stored only once, after the first
        // layout pass.
        TutorialManager.getDecorView(overlay).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TutorialManager.setStatusBarHeight(overlay, TutorialManager.getTopInsetOf(overlay, TutorialManager.getDecorView(overlay)));
        // The left inset later becomes the horizontal offset subtracted from on-screen x
        // coordinates.
        TutorialManager.setOffsetX(overlay, TutorialManager.getLeftInset(overlay));
    }
}
