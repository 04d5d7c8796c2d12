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
        // The activity reassigns the container's params, which triggers a layout pass.
        activity.b(animatedValue);
    }
}
