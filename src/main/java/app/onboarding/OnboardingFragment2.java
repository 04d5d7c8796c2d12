/*
 * Shared base for the onboarding screens, giving them a header with a back button and title,
 * analytics screen tracking, and back-key handling. onResume makes the root view focusable and
 * attaches OnboardingBackKeyListener, so a released back key reaches dismissScreen, which hides
 * the keyboard before popping the fragment.
 */
package app.onboarding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;

import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import androidx.fragment.app.Fragment;

/**
 * Base fragment for onboarding screens.
 */
public abstract class OnboardingFragment2 extends Fragment {

    /**
     * Created on the first trackScreen call and reused after that.
     */
    public AnalyticsScreenTracker analytics;

    public static void onBackPressed(OnboardingFragment2 fragment) {
        fragment.dismissScreen();
    }

    /**
     * Closes fragment and performs
     * some cleanup.
     */
    public final void dismissScreen() {
        AppUtils.hideKeyboardFromActivity(getActivity());
        AppUtils.popFragment(getActivity(), this);
    }

    /**
     * @param screenName name of screen sent as parameter to analytics.
     */
    public void trackScreen(String screenName) {
        if (analytics == null) {
            analytics = new AnalyticsScreenTracker();
        }
        analytics.trackScreen(getActivity(), screenName);
    }

    /**
     * Makes the root view focusable so that it
     * receives the back key.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.getView() != null) {
            this.getView().setFocusableInTouchMode(true);
            // A View.OnKeyListener only receives key events while its view has focus, so the root
            // view must be made focusable and focused before the listener is attached.
            this.getView().requestFocus();
            this.getView().setOnKeyListener(new OnboardingBackKeyListener(this));
        }
    }

    public void setupHeader(View view, int titleResId) {
        // The given layout must contain mainLoginBackButton and mainLoginTitleText, and a tap on
        // the back button goes to BackClickListener with this fragment.
        RelativeLayout backButton = view.findViewById(R.id.mainLoginBackButton);
        TouchFeedbackListener backFeedback = new TouchFeedbackListener(backButton, true);
        backFeedback.setOnTapListener(new BackClickListener(this));

        TextView title = view.findViewById(R.id.mainLoginTitleText);
        title.setText(titleResId);
    }

}
