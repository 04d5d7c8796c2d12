/*
 * First stage of a two-step pointer tour. It locates the start view (tag tagIndex + 700) and the
 * end view (tag tagIndex + 800), moves the pointer and circles the start view. 1.6 s later it runs
 * BeeFlyTask with the end view's geometry. muted, kind and extra are not used here; BeeFlyTask and
 * HintCallbackTask read them.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Moves the pointer and the highlight onto the view tagged
 * {@code tagIndex + 700}, then schedules a {@link BeeFlyTask} toward the
 * view tagged {@code tagIndex + 800}.
 */
public class TagAnimTask implements Runnable {

    public final TutorialManager overlay;
    public final int tagIndex;
    public final boolean muted;
    /**
     * BeeFlyTask records scene 10 when kind is 10 and 11 otherwise; extra goes to the scene
     * listener's onHintFinished.
     */
    public final int kind;
    public final int extra;

    public TagAnimTask(TutorialManager host, int tagIndex, boolean muted, int kind, int extra) {
        overlay = host;
        this.tagIndex = tagIndex;
        this.muted = muted;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (TutorialManager.isShowingOf(overlay)) {
            View anchor = TutorialManager.getContentView(overlay).findViewWithTag(tagIndex + 700);
            View end = TutorialManager.getContentView(overlay).findViewWithTag(tagIndex + 800);
            // Both views must exist; if either is missing, nothing is animated or scheduled and
            // the tutorial stays up.
            if (anchor != null && end != null) {
                int w = anchor.getMeasuredWidth();
                int h = anchor.getMeasuredHeight();
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);

                // Screen coordinates are shifted into the overlay frame using the left and top
                // insets stored by LayoutListener.
                int x = loc[0] - TutorialManager.getOffsetX(overlay);
                int y = loc[1] - TutorialManager.getStatusBarHeight(overlay);

                int ew = end.getMeasuredWidth();
                int eh = end.getMeasuredHeight();
                int[] eloc = new int[2];
                end.getLocationOnScreen(eloc);

                int ex = eloc[0] - TutorialManager.getOffsetX(overlay);
                int ey = eloc[1] - TutorialManager.getStatusBarHeight(overlay);

                // Targets the start view's lower-right corner, pulled in by 20% of its height on
                // both axes, e.g. x 100, y 300, w 200, h 50 give (290, 340).
                Animation move = overlay.new PointerAnimation(TutorialManager.getPointerView(overlay).getX(),
                        x + w - (int) (h * .2f), TutorialManager.getPointerView(overlay).getY(),
                        y + h - (int) (h * .2f), 0, false);
                move.setDuration(1000);
                move.setInterpolator(new FastOutSlowInInterpolator());
                TutorialManager.getPointerView(overlay).startAnimation(move);

                boolean wasVisible = TutorialManager.getHighlightView(overlay).getBackgroundOverlayColor() == ContextCompat.getColor(TutorialManager.getActivity(overlay), R.color.transparent);
                Animation scale = overlay.new HighlightAnimation(TutorialManager.getHighlightView(overlay), 1,
                        x + w / 2, y + h / 2, Math.max(w / 2, h / 2), wasVisible ? 1 : 0, 1);
                scale.setDuration(700);
                TutorialManager.getOverlayView(overlay).startAnimation(scale);

                // Arguments follow BeeFlyTask's constructor order: x, y, height, width.
                TutorialManager.setPendingRunnable(overlay, new BeeFlyTask(this, ex, ey, eh, ew));
                if (TutorialManager.getHandler(overlay) == null) {
                    TutorialManager.setHandler(overlay, new Handler());
                }
                // The 1000 ms pointer move plus a 600 ms pause gives 1600 ms; the 700 ms highlight
                // is already over by then.
                TutorialManager.getHandler(overlay).postDelayed(TutorialManager.getPendingRunnable(overlay), Math.max(1000, 700) + 600);
            }
        } else {
            TutorialManager.destroy(overlay);
        }
    }
}
