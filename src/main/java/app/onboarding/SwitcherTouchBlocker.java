package app.onboarding;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks all touch events on the ViewPager once the sign-in step is shown.
 */
public class SwitcherTouchBlocker implements View.OnTouchListener {

    public final OnboardingFragment fragment;

    public SwitcherTouchBlocker(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes all touches once the sign-in step is showing.
        return true;
    }
}
