/*
 * Continues the pulse from MicPulseAnimationListener step 0: it shrinks child 0 of the shared mic
 * view from 1.05 to normal over 100 ms, then posts a MicStateRunnable 450 ms later.
 */
package app.levels.tabs;

import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.norvotix.widgets.speechMicView;

public class MicPulseRunnable implements Runnable {

    public final MicPulseAnimationListener listener;

    public MicPulseRunnable(MicPulseAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ScaleAnimation scale = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, 1, 0.5f, 1, 0.5f);
        scale.setFillAfter(true);
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(100);
        ImageView mainImage = (ImageView) listener.view.getChildAt(0);

        if (mainImage != null) {
            mainImage.startAnimation(scale);
        }

        // The pending callback is kept in the view's secondRunnable field, then posted on the
        // view's handler.
        listener.view.secondRunnable = new MicStateRunnable(this);
        listener.view.handler.postDelayed(listener.view.secondRunnable, 450);
    }
}
