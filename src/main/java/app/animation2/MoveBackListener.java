/*
 * When its animation ends, glides the HintView over 1500 ms so its circle is centred on the stored
 * point, moved down by offsetY, using the view's property animator.
 */
package app.animation2;

import android.view.animation.Animation;

public class MoveBackListener implements Animation.AnimationListener {

    public final HintView view;
    public final float centerX;
    public final float centerY;
    public final int offsetY;

    public MoveBackListener(HintView view, float centerX, float centerY, int offsetY) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // x and y set the view's top-left corner, so half the circle diameter is subtracted; e.g.
        // centerX 300, centerY 400, diameter 100 and offsetY 20 give x 250 and y 370.
        view.animate()
                .x(centerX - HintView.getCircleDiameter(view) / 2)
                .y(centerY - HintView.getCircleDiameter(view) / 2 + offsetY)
                .setDuration(1500)
                .start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
