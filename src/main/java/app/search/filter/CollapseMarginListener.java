/*
 * Drives the collapse of a row's bottom margin: on each animator frame it sets the layout's bottom
 * margin to the stored height minus the animated int, keeping the other margins at zero.
 */
package app.search.filter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CollapseMarginListener implements ValueAnimator.AnimatorUpdateListener {

     public final ResultActionHandler handler;
     public final LinearLayout layout;
     public final int height;

    public CollapseMarginListener(ResultActionHandler handler, LinearLayout layout, int height) {
        this.handler = handler;
        this.layout = layout;
        this.height = height;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // With a height of 40, a value of 10 gives a margin of 30, so the margin shrinks as the
        // value rises.
        params.setMargins(0, 0, 0, height - (int) valueAnimator.getAnimatedValue());
        layout.setLayoutParams(params);
    }
}
