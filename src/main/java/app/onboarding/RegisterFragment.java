/*
 * Shows the registration screen of onboarding: an email field, terms text with links, and a set of
 * sign-in buttons whose TouchFeedbackListeners pass this fragment to their tap listeners.
 * Submitting the email calls signInWithEmail on the host AuthActivity with a freshly generated
 * password. The fragment listens on the EventBus between onStart and onStop, and an event of size
 * 2 triggers routeAfterSubscriptionCheck. That method either schedules SplashNavigationTask, when
 * an offer state matches an unpurchased product, or starts data loading on the SplashActivity.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.auth.AuthActivity;
import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;

public class RegisterFragment extends OnboardingFragment2 {
    /**
     * Set in setupViews and read by submitRegistration, which does nothing while the field is
     * null.
     */
    public EditText emailEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_register_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter event) {

        // Events of any other size are ignored here.
        if (event != null && event.getSize() == 2) {
            routeAfterSubscriptionCheck();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps onStart from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the fragment unregisters here, events posted while it is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupHeader(view, R.string.register_page_title);
        setupViews(view);
        trackScreen("Register - Get Started");
    }

    public final void setupViews(View view) {

        TextView termsTextView = view.findViewById(R.id.terms_policy_login_text);

        // The two anchors and an escaped ampersand are the three format arguments of
        // terms_and_policy_text, and Html.fromHtml turns the anchors into URL spans.
        Spanned spanned = Html.fromHtml(getString(R.string.terms_and_policy_text, "<a href=\"http://www.sample-vendor.example/eula/\">Terms</a>", "<a href=\"http://www.sample-vendor.example/privacy-policy/\">Privacy Policy.</a>", "&amp;"));

        // LinkMovementMethod makes the URL spans respond to taps; without it the links are drawn
        // but do nothing.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setLinkTextColor(ContextCompat.getColorStateList(getActivity(), R.color.black));
        termsTextView.setText(spanned);


        emailEditText = view.findViewById(R.id.register_email_edit_text);
        emailEditText.setOnEditorActionListener(new EditorDoneListener2(this));

        TextView registerButton = view.findViewById(R.id.register_button);
        TouchFeedbackListener registerFeedback = new TouchFeedbackListener(registerButton, true);
        registerFeedback.setOnTapListener(new ThrottledClickListener(this, registerButton));

        RelativeLayout closeButton = view.findViewById(R.id.mainLoginCloseButton);

        // The close button is optional in the layout; when it is present it is made visible and
        // given a RestoreClickListener.
        if (closeButton != null) {

            closeButton.setVisibility(View.VISIBLE);

            TouchFeedbackListener backFeedback = new TouchFeedbackListener(closeButton, true);
            backFeedback.setOnTapListener(new RestoreClickListener(this));
        }

        TextView skipButton = view.findViewById(R.id.register_skip_button);
        // Enlarges the touch area of the skip text through AppUtils before its listener is
        // attached.
        AppUtils.expandTouchArea(getActivity(), skipButton, 2);

        TouchFeedbackListener skipFeedback = new TouchFeedbackListener(skipButton, true);
        skipFeedback.setOnTapListener(new RetryClickListener(this));

        RelativeLayout googleButton = view.findViewById(R.id.sign_in_google_button);

        TouchFeedbackListener googleFeedback = new TouchFeedbackListener(googleButton, true);
        googleFeedback.setOnTapListener(new PlanOneClickListener(this));

        RelativeLayout facebookButton = view.findViewById(R.id.sign_in_facebook_button);

        TouchFeedbackListener facebookFeedback = new TouchFeedbackListener(facebookButton, true);
        facebookFeedback.setOnTapListener(new PlanTwoClickListener(this));

        RelativeLayout microsoftButton = view.findViewById(R.id.sign_in_microsoft_button);

        TouchFeedbackListener microsoftFeedback = new TouchFeedbackListener(microsoftButton, true);
        microsoftFeedback.setOnTapListener(new PlanThreeClickListener(this));

        RelativeLayout yahooButton = view.findViewById(R.id.sign_in_yahoo_button);

        TouchFeedbackListener yahooFeedback = new TouchFeedbackListener(yahooButton, true);
        yahooFeedback.setOnTapListener(new PlanFourClickListener(this));

        RelativeLayout gamesButton = view.findViewById(R.id.sign_in_games_button);

        // The games button is wired only when isSeparateApp is false; otherwise it is set to GONE
        // so it takes no space.
        if (!AppUtils.isSeparateApp(getActivity())) {
            TouchFeedbackListener gamesFeedback = new TouchFeedbackListener(gamesButton, true);
            gamesFeedback.setOnTapListener(new PlanFiveClickListener(this));
        } else {
            gamesButton.setVisibility(View.GONE);
        }

        RelativeLayout appleButton = view.findViewById(R.id.sign_in_apple_button);

        TouchFeedbackListener appleBtnFeedback = new TouchFeedbackListener(appleButton, true);
        appleBtnFeedback.setOnTapListener(new PaywallClickListener(this));

        // When isSeparateApp is true, the apple button gets a right margin of padding_normal and
        // zero on the other sides. The cast requires its parent to be a LinearLayout.
        if (getActivity() != null && AppUtils.isSeparateApp(getActivity())) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appleButton.getLayoutParams();
            params.setMargins(0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);

            appleButton.setLayoutParams(params);
        }
    }

    public static void onSubmitRequested(RegisterFragment fragment) {
        fragment.submitRegistration();
    }

    public final void submitRegistration() {

        // Requires an attached activity and a bound email field; otherwise the call is ignored.
        if (getActivity() != null && emailEditText != null) {

            AppUtils.hideKeyboardFromView(getActivity(), emailEditText);

            // The email is taken exactly as typed. The password that follows is "pass_" plus 130
            // random bits written in base 32, which is at most 26 characters.
            String email = emailEditText.getText().toString();
            // unguessable initial password for the new account
            String pass = "pass_" + new BigInteger(130, new SecureRandom()).toString(32);

            ((AuthActivity) getActivity()).signInWithEmail(email, pass);
        }
    }

    /**
     * Static entry point to the same routing that the EventBus handler uses.
     */
    public static void onSubscriptionCheckRequested(RegisterFragment fragment) {
         fragment.routeAfterSubscriptionCheck();
    }

    public final void routeAfterSubscriptionCheck() {
        if (getActivity() == null) {
            return;
        }

        // A null offer state skips both checks and goes straight to data loading.
        String partialOffer = new RemoteConfigReader().getPremiumOfferState(getContext());

        if (partialOffer != null) {
            // Each check pairs an offer state, compared ignoring case, with isNotPurchased on its
            // own product id. For example, state "Monthly" with the first id unpurchased sets
            // monthlyCheck, and any state other than monthly or yearly leaves both checks false.
            boolean monthlyCheck = partialOffer.equalsIgnoreCase("monthly") && PreferenceStore.isNotPurchased(getContext(), "com.fel.all.subscription.1month.trial");
            boolean yearlyCheck = partialOffer.equalsIgnoreCase("yearly") && PreferenceStore.isNotPurchased(getContext(), "com.fel.all.subscription.12month");

            // When either check holds, SplashNavigationTask is posted after 500 ms on a Handler
            // tied to the main looper, which this runs on, and data loading is not started here.
            if (monthlyCheck || yearlyCheck) {
                (new Handler()).postDelayed(new SplashNavigationTask(this), 500);
                return;
            }
        }

        ((SplashActivity) getActivity()).startDataLoading();
    }
}
