/*
 * Pulses the host's grid list without end by scaling it from 100% to 98% about its centre, 200 ms
 * each way, reversed and repeated indefinitely.
 */
package app.exercise.choices;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PulseAnimationRunnable implements Runnable {
    public final ListenWriteFragment host;
    public PulseAnimationRunnable(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Does nothing when the grid is gone. The animation is stored on the host before it starts
        // and repeats until it is cancelled.
        if (ListenWriteFragment.getGridList(host) != null) {
            ListenWriteFragment.setAnimation(host, new ScaleAnimation(1f, 0.98f, 1f, 0.98f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            ListenWriteFragment.getAnimation(host).setDuration(200);
            ListenWriteFragment.getAnimation(host).setRepeatMode(Animation.REVERSE);
            ListenWriteFragment.getAnimation(host).setRepeatCount(Animation.INFINITE);
            ListenWriteFragment.getAnimation(host).setInterpolator(new AccelerateDecelerateInterpolator());

            ListenWriteFragment.getGridList(host).startAnimation(ListenWriteFragment.getAnimation(host));
        }
    }
}
