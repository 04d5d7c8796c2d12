package app.exercise.choices;

import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

/**
 * Listens to an animation and changes the background drawable of an
 * ImageView each time the animation repeats.
 */
public class AnimationIconListener implements Animation.AnimationListener {

    private final ImageView iconView;
    private final int playMode;
    private final ChoiceExerciseFragment owner;

    /**
     * Construct an animation listener that modifies the icon based on play mode.
     *
     * @param owner The fragment whose animation state is reset at the end.
     * @param view The ImageView whose background will be changed.
     * @param mode Play mode (1 = Pause icon, otherwise Autoplay)
     */
    public AnimationIconListener(ChoiceExerciseFragment owner, ImageView view, int mode) {
        this.owner = owner;
        this.iconView = view;
        this.playMode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Update the ImageView's background drawable based on playMode
        if (owner.getActivity() != null) {
            // Mode 1 sets the pause icon and every other mode sets autoplay; this happens on each
            // repeat, not at the start.
            int drawableRes = (playMode == 1) ? R.drawable.pause : R.drawable.autoplay;
            iconView.setBackground(ContextCompat.getDrawable(owner.getActivity(), drawableRes));
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reset the owner's animation state
        owner.animating = false;
        owner.lastAnimatedIndex = 0;
    }
}
