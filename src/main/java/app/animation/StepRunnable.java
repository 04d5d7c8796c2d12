package app.animation;

import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

import app.util.PreferenceStore;

/**
 * The single step of the letter screen's tutorial (type 3): the hand moves onto the letter-type
 * box of the page (tag page + 50, else the rule text tagged page), the dimmed layer leaves a
 * circle around it, and then the hand goes back and the tutorial closes.
 */
public class StepRunnable implements Runnable {

    public final TutorialManager overlay;
    public final int page;
    public final boolean muted;

    public StepRunnable(TutorialManager overlay, int page, boolean muted) {
        this.overlay = overlay;
        this.page = page;
        this.muted = muted;
    }

    @Override
    public void run() {
        // The tutorial may have closed while this waited in the handler; destroy runs anyway.
        if (!TutorialManager.isShowingOf(overlay)) {
            TutorialManager.destroy(overlay);
            return;
        }
        // Tags are matched as Integer: page + 50 is the box, and page alone is the rule text tried
        // next.
        View target = TutorialManager.getContentView(overlay).findViewWithTag(page + 50);
        if (target == null) {
            target = TutorialManager.getContentView(overlay).findViewWithTag(page);
        }
        // With no view to point at, the tutorial closes.
        if (target == null) {
            TutorialManager.destroy(overlay);
            return;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        int[] loc = new int[2];
        target.getLocationOnScreen(loc);
        // Moves screen coordinates into the overlay's frame by taking off the horizontal offset
        // and the status bar height.
        int x = loc[0] - TutorialManager.getOffsetX(overlay);
        int y = loc[1] - TutorialManager.getStatusBarHeight(overlay);

        // The hand's tip lands inside the box's bottom-right corner.
        TutorialManager.PointerAnimation move = overlay.new PointerAnimation(TutorialManager.getPointerView(overlay).getX(),
                x + w - (int) (h * .2f), TutorialManager.getPointerView(overlay).getY(), y + h - (int) (h * .2f), 0f, false);
        move.setDuration(1000);
        TutorialManager.getPointerView(overlay).startAnimation(move);

        // True while the overlay colour still equals the transparent colour, that is, before the
        // screen is dimmed; passed on as 1 or 0.
        boolean wasVisible = TutorialManager.getHighlightView(overlay).getBackgroundOverlayColor() == ContextCompat.getColor(TutorialManager.getActivity(overlay), R.color.transparent);
        // The circle is centred on the box, with a radius of half its larger side: a 200x80 box
        // gives radius 100.
        TutorialManager.HighlightAnimation scale = overlay.new HighlightAnimation(TutorialManager.getHighlightView(overlay), 1,
                x + w / 2, y + h / 2, Math.max(w / 2, h / 2), wasVisible ? 1 : 0, 1);
        scale.setDuration(700);
        TutorialManager.getOverlayView(overlay).startAnimation(scale);

        // BeeRepeatTask reads the target back from the buffer: x, y, width, height, type, kind.
        int[] buffer = TutorialManager.getLocationBuffer(overlay);
        buffer[0] = x;
        buffer[1] = y;
        buffer[2] = w;
        buffer[3] = h;
        buffer[4] = 1;
        buffer[5] = 1;

        // A muted run records no scene.
        if (!muted) {
            PreferenceStore.setTutorialScene(TutorialManager.getActivity(overlay), 3, true);
        }
        TutorialManager.setPendingRunnable(overlay, new BeeRepeatTask(overlay, muted, 3));
        // Created once, on the calling thread's looper.
        if (TutorialManager.getHandler(overlay) == null) {
            TutorialManager.setHandler(overlay, new Handler());
        }
        // Waits for the longer of the two animations (the 1000 ms move and the 700 ms circle),
        // plus the start delay.
        TutorialManager.getHandler(overlay).postDelayed(TutorialManager.getPendingRunnable(overlay),
                Math.max(1000, 700) + TutorialManager.getStartDelay(overlay));
    }
}
