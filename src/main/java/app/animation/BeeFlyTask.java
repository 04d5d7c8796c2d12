/*
 * Second stage of a two-step pointer tour, posted by TagAnimTask: it moves the pointer under the
 * end view and circles that view. It then writes the target into the tutorial's shared location
 * buffer for a later BeeRepeatTask, records the scene and posts a HintCallbackTask. If the
 * tutorial is no longer showing, it destroys it instead.
 */
package app.animation;

import android.view.animation.Animation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.util.PreferenceStore;

/**
 * Scheduled continuation of {@link TagAnimTask}. Moves the pointer and the
 * highlight onto the end anchor and records the tutorial scene.
 */
public class BeeFlyTask implements Runnable {

    public final TagAnimTask tagTask;
    public final int targetX;
    public final int targetY;
    public final int targetHeight;
    public final int targetWidth;

    /**
     * Height comes before width here; TagAnimTask passes (ex, ey, eh, ew) in that order.
     */
    public BeeFlyTask(TagAnimTask tagTask, int targetX, int targetY, int targetHeight, int targetWidth) {
        this.tagTask = tagTask;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    @Override
    public void run() {
        if (TutorialManager.isShowingOf(tagTask.overlay)) {
            // Places the pointer's left edge 80% of its drawable width left of the target's left
            // edge, e.g. targetX 500 and drawable width 100 give 500 - 100 + 20 = 420.
            int bx = targetX - TutorialManager.getDrawableWidth(tagTask.overlay) + (int) (TutorialManager.getDrawableWidth(tagTask.overlay) * .2f);
            int by = targetY + targetHeight;
            Animation move = tagTask.overlay.new PointerAnimation(TutorialManager.getPointerView(tagTask.overlay).getX(), bx,
                    TutorialManager.getPointerView(tagTask.overlay).getY(), by, 88, false);
            move.setDuration(1000);
            move.setInterpolator(new FastOutSlowInInterpolator());
            TutorialManager.getPointerView(tagTask.overlay).startAnimation(move);

            TutorialManager.getLocationBuffer(tagTask.overlay)[0] = targetX;
            TutorialManager.getLocationBuffer(tagTask.overlay)[1] = targetY;
            TutorialManager.getLocationBuffer(tagTask.overlay)[2] = targetWidth;
            TutorialManager.getLocationBuffer(tagTask.overlay)[3] = targetHeight;
            // BeeRepeatTask reads slots 4 and 5 back: 2 becomes its highlight animation argument,
            // and kind 1 sends it down its circle branch rather than the rectangle one.
            TutorialManager.getLocationBuffer(tagTask.overlay)[4] = 2;
            TutorialManager.getLocationBuffer(tagTask.overlay)[5] = 1;

            Animation scale = tagTask.overlay.new HighlightAnimation(TutorialManager.getHighlightView(tagTask.overlay), 1,
                    targetX + targetWidth / 2, targetY + targetHeight / 2,
                    Math.max(targetWidth / 2, targetHeight / 2), 0, 2);
            scale.setDuration(700);
            TutorialManager.getOverlayView(tagTask.overlay).startAnimation(scale);

            // Muted runs record no scene; kind 10 records scene 10 and every other kind records
            // scene 11.
            if (!tagTask.muted) {
                if (tagTask.kind == 10) {
                    PreferenceStore.setTutorialScene(TutorialManager.getActivity(tagTask.overlay), 10, true);
                } else {
                    PreferenceStore.setTutorialScene(TutorialManager.getActivity(tagTask.overlay), 11, true);
                }
            }

            TutorialManager.setPendingRunnable(tagTask.overlay, new HintCallbackTask(this));
            // Waits max(1000, 700) = 1000 ms, the longer of the pointer and highlight durations,
            // plus the start delay, so the hint callback fires after both end. The handler exists
            // because TagAnimTask created it before posting this task.
            TutorialManager.getHandler(tagTask.overlay).postDelayed(TutorialManager.getPendingRunnable(tagTask.overlay),
                    Math.max(1000L, 700L) + TutorialManager.getStartDelay(tagTask.overlay));
        } else {
            TutorialManager.destroy(tagTask.overlay);
        }
    }
}
