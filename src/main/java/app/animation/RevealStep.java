/*
 * The second step of the circle sequence that HighlightReveal starts. It moves the pointer beside
 * the target, records the target geometry in the host's location buffer and animates the overlay
 * circle onto it. It then marks tutorial scene 5 unless muted and posts ResultNotifier. Every
 * position is read from the HighlightReveal owner, and nothing happens if the host is no longer
 * showing.
 */
package app.animation;

import app.util.PreferenceStore;

public class RevealStep implements Runnable {

    public final HighlightReveal owner;

    public RevealStep(HighlightReveal owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.owner.host)) {
            // The pointer ends one drawable width left of x and half of targetWidth below y.
            int target_x = this.owner.x -  TutorialManager.getDrawableWidth(this.owner.host);
            int target_y = this.owner.y +  this.owner.targetWidth / 2;
            TutorialManager.PointerAnimation pointer_anim = this.owner.host.new PointerAnimation( TutorialManager.getPointerView(this.owner.host).getX(), target_x,  TutorialManager.getPointerView(this.owner.host).getY(), target_y, 88f, false);
            pointer_anim.setDuration(1000);
            pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
             TutorialManager.getPointerView(this.owner.host).startAnimation(pointer_anim);

             TutorialManager.getLocationBuffer(this.owner.host)[0] = this.owner.x;
             TutorialManager.getLocationBuffer(this.owner.host)[1] = this.owner.y;
             TutorialManager.getLocationBuffer(this.owner.host)[2] = this.owner.targetHeight;
             TutorialManager.getLocationBuffer(this.owner.host)[3] = this.owner.targetWidth;
             TutorialManager.getLocationBuffer(this.owner.host)[4] = 2;
             TutorialManager.getLocationBuffer(this.owner.host)[5] = 1;
            // The circle is centred on (x, y) with a radius of half the larger of targetHeight and
            // targetWidth. For example, 80 and 120 give 60.
            TutorialManager.HighlightAnimation anim = this.owner.host.new HighlightAnimation( TutorialManager.getHighlightView(this.owner.host), 1, this.owner.x, this.owner.y,  Math.max(this.owner.targetHeight / 2, this.owner.targetWidth / 2), 0, 2);
            anim.setDuration(700);
             TutorialManager.getOverlayView(this.owner.host).startAnimation(anim);
            if (!this.owner.muted) PreferenceStore.setTutorialScene( TutorialManager.getActivity(this.owner.host), 5, true);
             TutorialManager.setPendingRunnable(this.owner.host, new ResultNotifier(this));
             // HighlightReveal.run creates the handler before posting this step, so it is used
             // unchecked. The wait is 1000 ms plus the host's start delay.
             TutorialManager.getHandler(this.owner.host).postDelayed( TutorialManager.getPendingRunnable(this.owner.host), Math.max(1000, 700) +  TutorialManager.getStartDelay(this.owner.host));
        }
    }
}
