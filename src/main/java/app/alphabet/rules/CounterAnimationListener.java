/*
 * Drives a counting animation on the end-game screen. Each animator frame writes the current
 * integer into a text view. The frame that reaches the target value starts the arrow's finish
 * animation and marks the screen's animation as finished.
 */
package app.alphabet.rules;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class CounterAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlphabetRulesEndGameFragment screen;
    public final TextView counterText;
    public final int targetValue;
    public final ImageView arrowImage;
    public final Animation finishAnimation;
    public CounterAnimationListener(AlphabetRulesEndGameFragment screen, TextView counterText,
                             int targetValue, ImageView arrowImage,
                             Animation finishAnimation) {
        this.screen = screen;
        this.counterText = counterText;
        this.targetValue = targetValue;
        this.arrowImage = arrowImage;
        this.finishAnimation = finishAnimation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Integer values, for example one built with
        // ValueAnimator.ofInt. Counting from 0 to 7 shows 0 through 7 in turn.
        int animatedValue = (int) animation.getAnimatedValue();
        String text = Integer.toString(animatedValue);
        counterText.setText(text);

        if (animatedValue == targetValue) {
            arrowImage.startAnimation(finishAnimation);
            AlphabetRulesEndGameFragment.setAnimationFinished(screen, true);
        }
    }
}
