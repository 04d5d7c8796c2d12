package app.onboarding;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks all touch events on the ViewPager.
 * Used when the pager starts on the last step, where swiping is disabled.
 */
public class ViewPagerTouchBlocker implements View.OnTouchListener {

    public final OnboardingFragment fragment;

    public ViewPagerTouchBlocker(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch, so the pager cannot be swiped.
        return true;
    }
}
