/*
 * Abstract base for lesson screens built on TutorialFragment. It sets tutorialType to 1 once the
 * view is created and closes the tutorial when the view is destroyed. It also offers two helpers
 * for subclasses. One fades out an avatar label while switching a layout's background for a given
 * step. The other picks an emotion Lottie animation from a score between bands.
 */
package alphabet.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.game.TutorialFragment;
import app.util.AppUtils;

abstract public class BaseLessonFragment extends TutorialFragment {

    // The lesson's game id (score), id and start, read from its LessonData by the subclasses.
    public int score, lessonId, start;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned after super.onViewCreated returns, so this value holds for the rest of the
        // fragment's view life.
        tutorialType = 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void animateBackground(LinearLayout layout, TextViewCustom avatar_text, int step){
        // Does nothing when there is no layout or the activity is gone or finishing, so a late
        // call after leaving the screen is ignored.
        if(layout != null && getActivity() != null && !getActivity().isFinishing()) {
            if (avatar_text != null) {
                // Fades from opaque to transparent over 400 ms after a 250 ms delay, and fillAfter
                // keeps the text hidden afterward.
                AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0);
                fadeAnimation.setDuration(400);
                fadeAnimation.setStartOffset(250);
                fadeAnimation.setFillAfter(true);
                avatar_text.startAnimation(fadeAnimation);
            }

            // Step 1 passes an extra inactive drawable to the if-not-null variant, and step 2 does
            // a plain 500 ms transition; any other step only fades the text.
            switch (step){
                case 1:
                    AppUtils.transitionBackgroundIfNotNull(getActivity(), layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, R.drawable.alphabet_rectangle_background_inactive, 500);
                    break;
                case 2:
                    AppUtils.transitionBackground(getActivity(), layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, 500);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The tutorial is closed before the base class tears down the view.
        closeTutorial(0);
        super.onDestroyView();
    }

    public void setEmotionAnimation(LottieAnimationView emotion, float score){
        if(emotion !=null) {
            // Bands are below 0.5 for bad, 0.5 up to 0.7 for normal, 0.7 up to 0.9 for good, and
            // the rest for best; 0.75 gives good, and NaN fails every comparison and gives best.
            if (score < 0.5f) {
                emotion.setAnimation("emotion_animation_bad.json");
            } else if (score >= 0.5f && score < 0.7f) {
                emotion.setAnimation("emotion_animation_normal.json");
            } else if (score >= 0.7f && score < 0.9f) {
                emotion.setAnimation("emotion_animation_good.json");
            } else {
                emotion.setAnimation("emotion_animation_best.json");
            }
            emotion.playAnimation();
        }
    }

}
