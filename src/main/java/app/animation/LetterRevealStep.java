/*
 * The second step of the letter sequence. While the host is still showing, it moves the pointer
 * near the bottom of the view that LetterHighlighter located, and copies the offsets into the
 * host's location buffer. It then animates the overlay highlight with those offsets, records
 * tutorial scene 7 or 8 unless muted, and posts LetterNotifier. It destroys the host instead if
 * the host has stopped showing.
 */
package app.animation;

import app.util.PreferenceStore;

public class LetterRevealStep implements Runnable {
    public final LetterHighlighter owner;
    public final int[] offsets;

    public LetterRevealStep(LetterHighlighter owner, int[] offsets) {
        this.owner = owner;
        this.offsets = offsets;
    }

    @Override
    public void run() {
        if(TutorialManager.isShowingOf(this.owner.host)) {
            // The stored targetWidth holds the adjusted left position, and targetHeight plus
            // targetY (the stored top plus the measured height) is the view's bottom edge. With a
            // 100 px drawable, the pointer sits 90 px left of that position.
            int target_x =  TutorialManager.getTargetWidth(this.owner.host) -  TutorialManager.getDrawableWidth(this.owner.host) + (int) (TutorialManager.getDrawableWidth(this.owner.host)*0.1f);
            int target_y =  TutorialManager.getTargetHeight(this.owner.host) +  TutorialManager.getTargetY(this.owner.host);
            TutorialManager.PointerAnimation pointer_anim = this.owner.host.new PointerAnimation( TutorialManager.getPointerView(this.owner.host).getX(), target_x,  TutorialManager.getPointerView(this.owner.host).getY(), target_y, 88f, false);
            pointer_anim.setDuration(1000);
            pointer_anim.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
             TutorialManager.getPointerView(this.owner.host).startAnimation(pointer_anim);

             TutorialManager.getLocationBuffer(this.owner.host)[0] = offsets[0];
             TutorialManager.getLocationBuffer(this.owner.host)[1] = offsets[1];
             TutorialManager.getLocationBuffer(this.owner.host)[2] = offsets[2];
             TutorialManager.getLocationBuffer(this.owner.host)[3] = offsets[3];

             // Slots 4 and 5 are always written as 2 and 1 here, whatever the offsets hold.
             TutorialManager.getLocationBuffer(this.owner.host)[4] = 2;
             TutorialManager.getLocationBuffer(this.owner.host)[5] = 1;
            TutorialManager.HighlightAnimation anim = this.owner.host.new HighlightAnimation( TutorialManager.getHighlightView(this.owner.host), 3, 0, 2, offsets);
            anim.setDuration(700);
             TutorialManager.getOverlayView(this.owner.host).startAnimation(anim);
            if (!this.owner.muted) {
                // Kind 7 records scene 7; every other kind records scene 8.
                if (this.owner.kind == 7) PreferenceStore.setTutorialScene( TutorialManager.getActivity(this.owner.host), 7, true);
                else PreferenceStore.setTutorialScene( TutorialManager.getActivity(this.owner.host),8,true);
            }
             TutorialManager.setPendingRunnable(this.owner.host, new LetterNotifier(this));
             // The handler is not null-checked because LetterHighlighter creates it before posting
             // this step. The wait is 1000 ms plus the host's start delay.
             TutorialManager.getHandler(this.owner.host).postDelayed( TutorialManager.getPendingRunnable(this.owner.host), Math.max(1000, 700) + TutorialManager.getStartDelay(this.owner.host));
        }else TutorialManager.destroy(this.owner.host);
    }
}
