package app.more.menu;

import android.view.View;

/**
 * Handles the slide-up animation of the share options panel when it enters the screen.
 */
public class ShareOptionsEnterAnimator implements Runnable {

    public final ShareOptionsFragment shareOptions;

    /**
     * Stores the fragment so animations can access UI components from it.
     */
    public ShareOptionsEnterAnimator(ShareOptionsFragment fragment) {
        shareOptions = fragment;
    }

    /**
     * Posted after layout, so the height used for the offset is already measured.
     */
    @Override
    public void run() {
        // Move the bottom panel fully offscreen before it animates in
        View panelView = ShareOptionsFragment.getShareContainer(shareOptions);
        float currentY = panelView.getY();
        // Current top plus the panel's own height puts its top edge one panel-height lower, e.g. y
        // 1000 and height 400 give 1400.
        float offsetY = currentY + panelView.getHeight();
        panelView.setY(offsetY);

        // Slide the panel up to its resting position
        View animatedPanel = ShareOptionsFragment.getShareContainer(shareOptions);
        animatedPanel.animate()
                .translationY(0)
                .setDuration(ShareOptionsFragment.isAnimated(shareOptions)
                        ? 300
                        : 0)
                .start();

        // Ensure the panel becomes visible once animation starts
        ShareOptionsFragment.getShareContainer(shareOptions).setVisibility(View.VISIBLE);
    }
}
