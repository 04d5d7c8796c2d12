/*
 * When run, starts a never-ending pulse on the letters view if it is not null, and stores the
 * animation on the controller.
 */
package app.exercise.choices;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public class PulseAnimationStarter implements Runnable {
    public final GameController owner;

    public PulseAnimationStarter(final GameController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (GameController.getLettersView(owner) != null) {
            // Pivot type 1 means relative to self, so 0.5f, 0.5f is the view's centre.
            GameController.setPulseAnimation(owner, new ScaleAnimation(1.0f, 0.98f, 1.0f, 0.98f, 1, 0.5f, 1, 0.5f));
            GameController.getPulseAnimation(owner).setDuration(200L);
            // -1 repeats forever and mode 2 reverses each pass, so one shrink-then-grow cycle
            // takes 400 ms.
            GameController.getPulseAnimation(owner).setRepeatCount(-1);
            GameController.getPulseAnimation(owner).setRepeatMode(2);
            GameController.getPulseAnimation(owner).setInterpolator(new AccelerateDecelerateInterpolator());
            GameController.getLettersView(owner).startAnimation(GameController.getPulseAnimation(owner));
        }
    }
}
