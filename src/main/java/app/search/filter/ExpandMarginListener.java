/*
 * Drives the expansion of a row's bottom margin: each animator frame copies the animated int
 * straight into the layout's bottom margin, so the margin grows as the value rises.
 */
package app.search.filter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ExpandMarginListener implements ValueAnimator.AnimatorUpdateListener {

     public final ResultActionHandler handler;
     public final LinearLayout layout;

    public ExpandMarginListener(ResultActionHandler handler, LinearLayout layout) {
        this.handler = handler;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The layout's params must be RelativeLayout params or the cast throws.
        params.setMargins(0, 0, 0, (int) valueAnimator.getAnimatedValue());
        layout.setLayoutParams(params);
    }
}
