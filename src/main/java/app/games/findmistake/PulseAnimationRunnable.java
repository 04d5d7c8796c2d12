/*
 * Starts a pulsing scale animation on the fragment's grid list, if there is one.
 */
package app.games.findmistake;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PulseAnimationRunnable implements Runnable
{
    public final ListenAndWriteFragment game;

    public PulseAnimationRunnable(ListenAndWriteFragment game)
    {
        this.game = game;
    }

    @Override
    public void run()
    {
        if(ListenAndWriteFragment.getGridList(game) != null) {

            // Scales between 100% and 98% around the view's centre, 200 ms each way, reversing
            // forever. The animation is stored with setAnimation and read back with getAnimation
            // to configure and start it.
            ListenAndWriteFragment.setAnimation(game, new ScaleAnimation(1, 0.98f, 1, 0.98f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f));

            ListenAndWriteFragment.getAnimation(game).setDuration(200);
            ListenAndWriteFragment.getAnimation(game).setRepeatCount(Animation.INFINITE);
            ListenAndWriteFragment.getAnimation(game).setRepeatMode(Animation.REVERSE);

            ListenAndWriteFragment.getAnimation(game).setInterpolator(new AccelerateDecelerateInterpolator());

            ListenAndWriteFragment.getGridList(game).startAnimation(ListenAndWriteFragment.getAnimation(game));
        }
    }
}
