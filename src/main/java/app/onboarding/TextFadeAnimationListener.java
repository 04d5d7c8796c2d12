/*
 * Swaps a TextView's text halfway through the fade that WelcomeOfferFragment.fadeTextIfChanged
 * starts. That animation fades out and then repeats once in reverse, so the repeat callback runs
 * while the view is fully transparent.
 */
package app.onboarding;

import android.view.animation.Animation;
import android.widget.TextView;

public class TextFadeAnimationListener implements Animation.AnimationListener {
    public final WelcomeOfferFragment welcomeFragment;
    public final TextView textView;
    public final String newText;

    public TextFadeAnimationListener(WelcomeOfferFragment welcomeFragment,
                                     TextView textView, String newText) {
        this.welcomeFragment = welcomeFragment;
        this.textView = textView;
        this.newText = newText;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Runs once, at the turn from fading out to fading back in, so the change is hidden from
        // the user.
        textView.setText(newText);
    }
}
