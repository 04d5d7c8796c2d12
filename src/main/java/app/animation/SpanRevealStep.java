/*
 * The second step of the span sequence. While the host is still showing, it moves the pointer
 * below the text part whose top-left corner (x, y) and size SpanHighlighter measured, and stores
 * that rectangle in the host's location buffer. It then animates the overlay rectangle onto the
 * part, marks scene 6 unless muted and posts ScoreNotifier. Otherwise it destroys the host.
 */
package app.animation;

import app.util.PreferenceStore;

public class SpanRevealStep implements Runnable {

    public final SpanHighlighter host;
    public final int x;
    public final int y;
    public final int height;
    public final int width;

    /**
     * The argument order is height before width, matching the call in SpanHighlighter.
     */
    public SpanRevealStep(SpanHighlighter owner, int x, int y, int height, int width) {
        this.host = owner;
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.host.host)) {
            // Pointer x is x minus 80 percent of the drawable width (a 100 px drawable gives x -
            // 80), and pointer y is the part's bottom edge.
            int target_x =  x - TutorialManager.getDrawableWidth(this.host.host) + (int) (TutorialManager.getDrawableWidth(this.host.host)*0.2f);
            int target_y =  y + height;
            TutorialManager.PointerAnimation pointer_anim = this.host.host.new PointerAnimation( TutorialManager.getPointerView(this.host.host).getX(), target_x,  TutorialManager.getPointerView(this.host.host).getY(), target_y, 88f, false);
            pointer_anim.setDuration(1000);
            pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
             TutorialManager.getPointerView(this.host.host).startAnimation(pointer_anim);

             TutorialManager.getLocationBuffer(this.host.host)[0] = x;
             TutorialManager.getLocationBuffer(this.host.host)[1] = y;
             TutorialManager.getLocationBuffer(this.host.host)[2] = width;
             TutorialManager.getLocationBuffer(this.host.host)[3] = height;
             // Slots 4 and 5 are written as 2 and 2 here, while the circle steps write 2 and 1.
             TutorialManager.getLocationBuffer(this.host.host)[4] = 2;
             TutorialManager.getLocationBuffer(this.host.host)[5] = 2;
            TutorialManager.HighlightAnimation anim = this.host.host.new HighlightAnimation( TutorialManager.getHighlightView(this.host.host), 2, x, y, this.width, this.height, 0, 2);
            anim.setDuration(700);
             TutorialManager.getOverlayView(this.host.host).startAnimation(anim);
            if (!this.host.muted) PreferenceStore.setTutorialScene( TutorialManager.getActivity(this.host.host),6,true);
             TutorialManager.setPendingRunnable(this.host.host, new ScoreNotifier(this));
             // The handler exists because SpanHighlighter creates it before posting this step. The
             // wait is 1000 ms plus the host's start delay.
             TutorialManager.getHandler(this.host.host).postDelayed( TutorialManager.getPendingRunnable(this.host.host), Math.max(1000, 700) + TutorialManager.getStartDelay(this.host.host));
        }else TutorialManager.destroy(this.host.host);
    }
}
