/*
 * Runs the first-launch onboarding: a ViewPager of steps that auto-advances every ten seconds,
 * skip and next controls, and a leftward drag on the third page that leads to the sign-in step. A
 * ViewSwitcher flips when that step is shown. Trial users start directly on index 3 with touches
 * blocked and no auto-advance. Listener and task classes reach the pager and the cancel flag
 * through the static helpers, and that flag stops the AutoAdvanceTask chain.
 */
package app.onboarding;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;

import app.language.select.StepPagerAdapter;
import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * Onboarding screens with auto-advance and sign-in button
 */
public class OnboardingFragment extends Fragment {

    public ViewPager pager;
    public ViewSwitcher switcher;
    /**
     * Read during onViewCreated, so setTrialUser must be called before the view is created.
     */
    public boolean isTrialUser = false;
    /**
     * Set by skip and next taps and by page drags; once true, a pending AutoAdvanceTask neither
     * advances nor reschedules.
     */
    public boolean autoAdvanceCancelled = false;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {

        return inflater.inflate(R.layout.first_startup_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        // Plays a 500 ms IN transition on the root view before the pager is set up.
        Animations.TransitionBuilder transitionBuilder = new Animations.TransitionBuilder(view);
        Transition transition = new DefaultTransition();
        transition.setDuration(500L);
        transition.setMode(TransitionMode.IN);
        transitionBuilder.addTransition(transition);
        transitionBuilder.build().start();

        if (getActivity() != null) {
            // Initialize pager adapter for onboarding steps
            StepPagerAdapter pagerAdapter = new StepPagerAdapter(getActivity().getSupportFragmentManager(), isTrialUser);

            pager = (ViewPager) view.findViewById(R.id.startup_viewpager);

            // Non-trial users get swipe handling plus a listener that sets the cancel flag when a
            // drag starts. Trial users get a blocker that consumes every touch.
            if (!isTrialUser) {
                pager.setOnTouchListener(new SwipeTouchListener());
                pager.addOnPageChangeListener(new PagerPageListener(this));
            } else {
                pager.setOnTouchListener(new ViewPagerTouchBlocker(this));
            }

            switcher = (ViewSwitcher) view.findViewById(R.id.start_up_view_switcher);

            TextView onBoardingSkip = (TextView) view.findViewById(R.id.onboarding_main_skip);
            ImageView onBoardingNext = (ImageView) view.findViewById(R.id.onboarding_main_next);
            new TouchFeedbackListener(onBoardingSkip, true).setOnTapListener(new SkipOnboardingClickListener(this));
            new TouchFeedbackListener(onBoardingNext, true).setOnTapListener(new NextPageClickListener(this));

            // Attached before setCurrentItem, since selecting index 3 needs an adapter that holds
            // it.
            pager.setAdapter(pagerAdapter);

            if (isTrialUser) {
                // Jumps to index 3 without animation and flips the switcher to its next child.
                pager.setCurrentItem(3, false);
                switcher.showNext();
            }

            LinearLayout btnStart = (LinearLayout) view.findViewById(R.id.startup_main_button);
            TextView textSignIn = (TextView) view.findViewById(R.id.onboarding_sing_in_text);
            // Enlarges the sign-in text's tap area through AppUtils with argument 2.
            AppUtils.expandTouchArea(getActivity(), textSignIn, 2);
            new TouchFeedbackListener(textSignIn, true).setOnTapListener(new SignInClickListener(this));
            new TouchFeedbackListener(btnStart, true).setOnTapListener(new StartClickListener(this));

            // Start auto-advance
            scheduleAutoAdvance();
        }
    }

    /**
     * Schedule automatic advancement through onboarding pages
     */
    public final void scheduleAutoAdvance() {
        // Trial users never get auto-advance. For others the task runs ten seconds later on a
        // Handler bound to the calling thread's looper, and AutoAdvanceTask calls back here to
        // continue.
        if (!isTrialUser) {
            new Handler().postDelayed(new AutoAdvanceTask(this), 10000L);
        }
    }

    /**
     * Called when user taps next button or last page is reached
     * Navigate to sign-in step
     */
    public final void showSignInStep() {
        // Flips the switcher to its next child before the pager changes.
        switcher.showNext();

        StepPagerAdapter adapter = (StepPagerAdapter) pager.getAdapter();

        if (adapter != null) {
            // The adapter is updated before index 3 is selected. With a null adapter the page
            // stays put, though the switcher has already flipped.
            adapter.showAllSteps();
            pager.setCurrentItem(3);
        }

        // Replaces the current touch listener with one that consumes every touch, freezing the
        // pager on this step.
        pager.setOnTouchListener(new SwitcherTouchBlocker(this));
    }

    /**
     * Turns a leftward drag on the third page into a request for the sign-in step. Example:
     * touch-down with the pager at x 0 and raw x 500 gives dragOffset -500. A move to raw x 400
     * gives newScreenLeft -100, below lastX 0, so lastX becomes -100 and draggedFar is cleared,
     * and lifting then opens the sign-in step. A later move to raw x 450 (-50) would set
     * draggedFar instead, and lifting would return the pager to screenLeft.
     */
    private class SwipeTouchListener implements View.OnTouchListener {
        /**
         * Pager x minus finger raw x at touch-down, so raw x plus this offset is the x the pager
         * would have under the finger.
         */
        public float dragOffset = 0.0F;
        public float screenLeft = 0.0F;
        public float lastX = 0.0F;
        /**
         * Set by any move that is not left of lastX. It keeps its value across touch-downs until a
         * leftward move clears it.
         */
        public boolean draggedFar = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();

            // Captured once, on the first touch, as the view's left edge on screen; the pager is
            // put back there after a gesture.
            if (this.screenLeft == 0.0F) {
                int[] position = new int[2];
                view.getLocationOnScreen(position);
                this.screenLeft = (float) position[0];
            }

            // Only index 2 takes part; on other pages every event passes straight through to the
            // pager.
            if (OnboardingFragment.getPager(OnboardingFragment.this).getCurrentItem() != 2) {
                return false;
            } else {
                float newScreenLeft = event.getRawX() + this.dragOffset;
                // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
                if (action == 0) {
                    this.lastX = view.getX();
                    this.dragOffset = view.getX() - event.getRawX();
                } else if (action == 2) {
                    if (newScreenLeft < this.lastX) {
                        this.lastX = newScreenLeft;
                        this.draggedFar = false;
                        OnboardingFragment.getPager(OnboardingFragment.this).animate().x(newScreenLeft).setDuration(0L).start();
                    } else {
                        this.draggedFar = true;
                    }
                }

                // Lifting with draggedFar clear consumes the event and shows the sign-in step.
                // Every other event restores the pager to screenLeft and returns false so the
                // ViewPager still handles it.
                if (action == 1 && !this.draggedFar) {
                    // Change Start Up Fragment (Show Sign In)
                    OnboardingFragment.goToSignInStep(OnboardingFragment.this);
                    return true;
                } else {
                    OnboardingFragment.getPager(OnboardingFragment.this).animate().x(this.screenLeft).setDuration(0L).start();
                    return false;
                }
            }
        }
    }

    /**
     * Static accessors used by the listener and task classes in this package.
     */
    public static boolean isAutoAdvanceCancelled(OnboardingFragment fragment) {
        return fragment.autoAdvanceCancelled;
    }

    public static ViewPager getPager(OnboardingFragment fragment) {
        return fragment.pager;
    }

    public static void goToSignInStep(OnboardingFragment fragment) {
        fragment.showSignInStep();
    }

    public static void startAutoAdvance(OnboardingFragment fragment) {
        fragment.scheduleAutoAdvance();
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setAutoAdvanceCancelled(OnboardingFragment fragment, boolean value) {
        fragment.autoAdvanceCancelled = value;
        return value;
    }

    public void setTrialUser(boolean trialUser) {
        this.isTrialUser = trialUser;
    }
}
