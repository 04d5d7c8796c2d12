/*
 * Starts the circle sequence of a tutorial scene. When run, it moves the pointer view toward the
 * given area, animates a circle on the overlay and schedules a RevealStep that carries the
 * sequence on. RevealStep reads this object's final fields later through its owner reference, so
 * every value is fixed at construction. The next step is stored as the host's pending runnable
 * before it is posted on the host's handler.
 */
package app.animation;

import android.os.Handler;

import com.norvotix.R;

public class HighlightReveal implements Runnable {

    public final TutorialManager host;
    public final int left;
    public final int top;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int targetHeight;
    public final int targetWidth;
    public final boolean muted;
    public final int kind;

    /**
     * Parameters are stored crosswise: px and py become left and top, prx and pry become width and
     * height, and the width and height arguments become targetWidth and targetHeight.
     */
    public HighlightReveal(TutorialManager owner, int px, int prx, int py, int pry, int x, int y, int width, int height, boolean muted, int kind) {
        this.host = owner;
        this.left = px;
        this.width = prx;
        this.top = py;
        this.height = pry;
        this.x = x;
        this.y = y;
        this.targetWidth = width;
        this.targetHeight = height;
        this.muted = muted;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The pointer lands a fifth of the width left of and above the area centre. For example,
        // left 10, top 50, width 100 and height 60 give (40, 60).
        int target_x =  left + width/2 - (int)(width*0.2f);
        int target_y =  top + height/2 - (int)(width*0.2f);
        TutorialManager.PointerAnimation pointer_anim = this.host.new PointerAnimation(TutorialManager.getPointerView(this.host).getX(), target_x, TutorialManager.getPointerView(this.host).getY(), target_y, 0f, false);
        pointer_anim.setDuration(1000);
        pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        TutorialManager.getPointerView(this.host).startAnimation(pointer_anim);
        boolean animate_alpha = TutorialManager.getHighlightView(this.host).getBackgroundOverlayColor() == androidx.core.content.ContextCompat.getColor(TutorialManager.getActivity(this.host), R.color.transparent);
        TutorialManager.HighlightAnimation anim = this.host.new HighlightAnimation(TutorialManager.getHighlightView(this.host), 1, this.left, top, Math.max(width / 2, this.height / 2), animate_alpha ? 1 : 0, 1);
        anim.setDuration(700);
        TutorialManager.getOverlayView(this.host).startAnimation(anim);
        TutorialManager.setPendingRunnable(this.host, new RevealStep(this));
        // The handler is created on first use, so later steps can post on it without checking.
        if(TutorialManager.getHandler(this.host) == null) TutorialManager.setHandler(this.host, new Handler());
        // The delay is 600 + 1000 = 1600 ms, so RevealStep starts 600 ms after the slower pointer
        // animation ends.
        TutorialManager.getHandler(this.host).postDelayed(TutorialManager.getPendingRunnable(this.host), 600 + Math.max(1000, 700));
    }
}
