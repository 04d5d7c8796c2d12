package app.animation;

import android.view.View;

/**
 * Slides the "don't show again" bar down from above the screen into its place; destroy() slides
 * it back up.
 */
public class SettingsHolder implements Runnable {

    public final TutorialManager overlay;
    public final View bar;

    public SettingsHolder(TutorialManager overlay, View bar) {
        this.overlay = overlay;
        this.bar = bar;
    }

    @Override
    public void run() {
        // The tutorial may have closed during the post delay; then the bar stays hidden.
        if (TutorialManager.isShowingOf(overlay)) {
            // Translation 0 is the bar's laid-out place.
            bar.animate().translationY(0).setDuration(500).start();
        }
    }
}
