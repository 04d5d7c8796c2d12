package app.animation;

/**
 * Removes the tutorial root view from the content frame.
 */
public class RemoveViewTask implements Runnable {

    public final TutorialManager overlay;

    public RemoveViewTask(TutorialManager overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Detaching the tutorial layout removes the overlay's views from the screen.
        TutorialManager.getContentView(overlay).removeView(TutorialManager.getTutorialLayout(overlay));
    }
}
