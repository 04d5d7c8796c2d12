/*
 * Grows a floating letter copy once it has been laid out. It runs on the first global layout after
 * registration and detaches itself so it fires only once. It then starts a 100 ms decelerating
 * ResizeAnimation in the active, growing direction.
 */
package learn.writephrases;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class ExpandOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final WritePhrasesAdapter holder;
    private final LinearLayout linearLayout;
    private final int originalWidth;
    private final int newWidth;

    public ExpandOnLayoutListener(final WritePhrasesAdapter holder, final LinearLayout linearLayout, final int originalWidth, final int newWidth) {
        this.holder = holder;
        this.linearLayout = linearLayout;
        this.originalWidth = originalWidth;
        this.newWidth = newWidth;
    }

    @Override
    public void onGlobalLayout() {
        this.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(ExpandOnLayoutListener.this);
        // newWidth is the copy's outer size, which is the original width plus two paddings, so the
        // inner box grows to the original width plus one padding. With original 100 and padding 16
        // it animates from 100 to 116.
        final Animation anim = this.holder.new ResizeAnimation(this.linearLayout, this.originalWidth, this.newWidth - this.holder.padding, this.holder.activeState);
        anim.setDuration(100L);
        anim.setInterpolator(new DecelerateInterpolator());
        this.linearLayout.startAnimation(anim);
    }
}
