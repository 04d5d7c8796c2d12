/*
 * Animator update listener that writes each animated value into a text view. When the value
 * reaches targetValue it starts the image animation and sets countdownFinished on the owning game.
 */
package alphabet.abc.game;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class CountdownAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseAlphabetGame owner;
    public final TextView countText;
    public final int targetValue;
    public final ImageView countImage;
    public final Animation imageAnimation;

    public CountdownAnimListener(BaseAlphabetGame owner, TextView countText, int targetValue, ImageView countImage, Animation imageAnimation) {
        this.owner = owner;
        this.countText = countText;
        this.targetValue = targetValue;
        this.countImage = countImage;
        this.imageAnimation = imageAnimation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an int animator such as ValueAnimator.ofInt; other value types throw
        // ClassCastException.
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        String strValue = Integer.toString(animatedValue);
        countText.setText(strValue);

        // This runs on every update whose value equals the target, so it fires again if several
        // frames land on it.
        if (animatedValue == targetValue) {
            countImage.startAnimation(imageAnimation);
            owner.countdownFinished = true;
        }
    }
}
