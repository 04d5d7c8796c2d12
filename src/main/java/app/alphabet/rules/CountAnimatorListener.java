/*
 * Update listener for the count animation started in AlphabetRulesEndGameFragment2.animateCount;
 * each frame writes the animated integer into the text view.
 */
package app.alphabet.rules;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class CountAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlphabetRulesEndGameFragment2 fragment;
    public final TextView countText;
    public final int targetValue;
    public final ImageView arrowImage;
    public final Animation bounceAnimation;

    public CountAnimatorListener(AlphabetRulesEndGameFragment2 fragment, final TextView countText, final int targetValue, final ImageView arrowImage, final Animation bounceAnimation) {
        this.fragment = fragment;
        this.countText = countText;
        this.targetValue = targetValue;
        this.arrowImage = arrowImage;
        this.bounceAnimation = bounceAnimation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int newVal = (Integer) animation.getAnimatedValue();
        String animationString = Integer.toString(newVal);
        countText.setText(animationString);
        // On the frame that shows the target value, the image bounces and the fragment's
        // animationEnded flag is set, so a recreated screen shows the counts without animating
        // them.
        if (newVal == targetValue) {
            arrowImage.startAnimation(bounceAnimation);
            AlphabetRulesEndGameFragment2.setAnimationEnded(fragment, true);
        }
    }
}
