/*
 * Returns the pointer to a resting spot at the right screen edge and replays the highlight from
 * the six-slot location buffer that BeeFlyTask or HintShowTask last filled. One second later it
 * hands over to OverlayFadeTask, which reads isLast and step from this task. If the tutorial is no
 * longer showing, it destroys it instead.
 */
package app.animation;

import android.os.Handler;
import android.view.animation.Animation;

import com.norvotix.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Moves the pointer back to its resting position near the screen edge,
 * runs the highlight animation for the last recorded target and then
 * schedules an {@link OverlayFadeTask}.
 */
public class BeeRepeatTask implements Runnable {

    public final TutorialManager overlay;
    /**
     * In OverlayFadeTask, isLast and step decide whether the overlay colour is reset, the hint
     * bubble is shown, or the pointer is faded out.
     */
    public final boolean isLast;
    public final int step;

    public BeeRepeatTask(TutorialManager host, boolean isLast, int step) {
        overlay = host;
        this.isLast = isLast;
        this.step = step;
    }

    @Override
    public void run() {
        if (TutorialManager.isShowingOf(overlay)) {
            int x = TutorialManager.getLocationBuffer(overlay)[0];
            int y = TutorialManager.getLocationBuffer(overlay)[1];
            int w = TutorialManager.getLocationBuffer(overlay)[2];
            int h = TutorialManager.getLocationBuffer(overlay)[3];
            int anim = TutorialManager.getLocationBuffer(overlay)[4];
            int kind = TutorialManager.getLocationBuffer(overlay)[5];

            // The pointer's right edge meets the screen's right edge. Its y is 70% of screen
            // height when the tablete integer resource is 1 and 50% otherwise, e.g. 1400 or 1000
            // on a 2000-pixel screen.
            Animation move = overlay.new PointerAnimation(TutorialManager.getPointerView(overlay).getX(), TutorialManager.getScreenWidth(overlay) - TutorialManager.getDrawableWidth(overlay),
                    TutorialManager.getPointerView(overlay).getY(), TutorialManager.getScreenHeight(overlay) * (TutorialManager.getActivity(overlay).getResources().getInteger(R.integer.tablete) == 1 ? 0.7f : 0.5f), 0, false);
            move.setDuration(1000);
            move.setInterpolator(new FastOutSlowInInterpolator());
            TutorialManager.getPointerView(overlay).startAnimation(move);

            Animation scale;
            // Kind 0 or 1 draws a circle of radius max(w/2, h/2) around the stored box's centre;
            // any other kind passes the raw box as a rectangle.
            if (kind == 0 || kind == 1) {
                scale = overlay.new HighlightAnimation(TutorialManager.getHighlightView(overlay), 1, x + w / 2, y + h / 2,
                        Math.max(w / 2, h / 2), 2, anim);
            } else {
                scale = overlay.new HighlightAnimation(TutorialManager.getHighlightView(overlay), 2, x, y, w, h, 2, anim);
            }
            scale.setDuration(700);
            TutorialManager.getOverlayView(overlay).startAnimation(scale);

            TutorialManager.setPendingRunnable(overlay, new OverlayFadeTask(this));
            if (TutorialManager.getHandler(overlay) == null) {
                TutorialManager.setHandler(overlay, new Handler());
            }
            // max(500, 700) + 300 = 1000 ms, so the 700 ms highlight has finished before
            // OverlayFadeTask runs.
            TutorialManager.getHandler(overlay).postDelayed(TutorialManager.getPendingRunnable(overlay), Math.max(500, 700) + 300);
        } else {
            TutorialManager.destroy(overlay);
        }
    }
}
