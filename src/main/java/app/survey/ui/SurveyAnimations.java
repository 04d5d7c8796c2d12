/*
 * Plays paired slide-and-fade animations on an image view: slideInView moves it in from the left
 * while fading it in, and slideOutView moves it back out while fading it out. Both methods set
 * visibility right after starting the animation, not when it ends.
 */
package app.survey.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Provides animation utilities for survey UI elements.
 */
public class SurveyAnimations {

    public static void slideInView(ImageView view) {
        final AnimationSet animationSet = new AnimationSet(true);
        // Offsets are absolute pixels along X only; e.g. with translationX 0 the view travels from
        // 30 px left of its spot to its spot in 300 ms, while the fade completes after 200 ms.
        final Animation translateAnimation = new TranslateAnimation(
            -30.0f, view.getTranslationX(), 0.0f, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        final Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(200L);
        fadeAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        view.startAnimation(animationSet);
        view.setVisibility(View.VISIBLE);
    }

    public static void slideOutView(ImageView view) {
        final AnimationSet animationSet = new AnimationSet(true);
        final Animation translateAnimation = new TranslateAnimation(
            view.getTranslationX(), -30.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        final Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200L);
        fadeAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        view.startAnimation(animationSet);
        // INVISIBLE rather than GONE keeps the view's layout space, so neighbouring views do not
        // shift when it slides out.
        view.setVisibility(View.INVISIBLE);
    }
}
