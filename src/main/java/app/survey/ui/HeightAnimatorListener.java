package app.survey.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.instabug.survey.ui.SurveyActivity;

/**
 * Listener that updates the layout height during animation.
 */
public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SurveyActivity activity;

    public HeightAnimatorListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with int values; a float animator would make this cast throw.
        final int animatedValue = (Integer) animation.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams =
                SurveyActivity.c(activity).getLayoutParams();
        // Reassigning the params is required for the new height to trigger a layout pass.
        layoutParams.height = animatedValue;
        SurveyActivity.c(activity).setLayoutParams(layoutParams);
    }
}
