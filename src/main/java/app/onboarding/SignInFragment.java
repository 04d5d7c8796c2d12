/*
 * Shows the email-and-password sign-in screen of onboarding, with buttons that start each provider
 * sign-in flow on the host AuthActivity. Arguments from the factory methods prefill the email and
 * can request a reset, which clears the password and reveals an extra message. While started, the
 * fragment listens on the EventBus. An event of size 2 either starts data loading or pops this
 * screen and resets the start fragments, and an event of size 3 writes its caption into the email
 * field. Password visibility is kept in passwordVisible and toggled by PasswordVisibilityListener
 * through the static accessors.
 */
package app.onboarding;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.auth.AuthActivity;
import app.events.Counter;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import org.greenrobot.eventbus.Subscribe;

public class SignInFragment extends OnboardingFragment2 {
    public EditText emailEditText;
    public EditText passwordEditText;
    public TextView additionalText;
    /**
     * Read from the arguments in onViewCreated before setupViews, which copies it into the email
     * field when it is non-null.
     */
    public String prefillEmail;
    /**
     * Starts false to match the masked transformation that setupViews applies.
     */
    public boolean passwordVisible = false;
    /**
     * Set from the second argument; when it is true, onViewCreated calls clearFields after the
     * views exist.
     */
    public boolean resetFields = false;

    /**
     * Stores only the email argument, so resetFields keeps its default of false.
     */
    public static SignInFragment newInstance(String email) {
        SignInFragment fragment = new SignInFragment();

        Bundle args = new Bundle();
        args.putString("on_boarding_sign_in_argument_one", email);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstance, but it also stores the reset flag under the second key that
     * onViewCreated reads.
     */
    public static SignInFragment newInstanceWithFlag(String email, boolean reset) {
        SignInFragment fragment = new SignInFragment();

        Bundle args = new Bundle();
        args.putString("on_boarding_sign_in_argument_one", email);
        args.putBoolean("on_boarding_sign_in_argument_two", reset);
        fragment.setArguments(args);

        return fragment;
    }

    public static void onSignInRequested(SignInFragment fragment) {
        fragment.submitSignIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_sign_in_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter event) {
        // Nothing in this branch runs once the fragment is detached from its activity.
        if (event != null && event.getSize() == 2) {

            if (getActivity() != null) {
                Log.d("fewfewfwfghde", event.getWeight() + "");

                // For example, weight 0 or 2 pops this fragment and resets the start fragments,
                // while weight 1 starts data loading.
                if (event.getWeight() != 1) {
                    AppUtils.popFragment(getActivity(), this);
                    ((SplashActivity) getActivity()).resetStartFragments();
                } else {
                    ((SplashActivity) getActivity()).startDataLoading();
                }
            }

        }

        // This is checked separately from the size-2 branch. A null caption or an email field that
        // is not yet bound leaves the field unchanged.
        if (event != null && event.getSize() == 3) {
            if (emailEditText != null && event.getCaption() != null) {
                emailEditText.setText(event.getCaption());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered, because it unregisters
        // here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read before setupViews because it uses prefillEmail, and keys that are
        // missing leave the field defaults as they are.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("on_boarding_sign_in_argument_one")) {
                prefillEmail = args.getString("on_boarding_sign_in_argument_one");
            }

            if (args.containsKey("on_boarding_sign_in_argument_two")) {
                resetFields = args.getBoolean("on_boarding_sign_in_argument_two");
            }
        }

        setupHeader(view, R.string.sign_in_page_title);
        setupViews(view);

        // clearFields runs after setupViews because it needs passwordEditText and additionalText
        // to be bound.
        if (resetFields) {
            clearFields();
        }

        trackScreen("Login - Onboarding");
    }

    /**
     * Either view may still be null, and then that step is skipped. The email field is left
     * untouched.
     */
    public void clearFields() {
        if (passwordEditText != null) {
            passwordEditText.setText("");
        }

        if (additionalText != null) {
            additionalText.setVisibility(View.VISIBLE);
        }
    }

    public final void setupViews(View view) {
        // Kept as a field so that clearFields can reveal it later.
        additionalText = view.findViewById(R.id.sign_in_additional);



        RelativeLayout googleButton = view.findViewById(R.id.sign_in_google_button);

        TouchFeedbackListener googleFeedback = new TouchFeedbackListener(googleButton, true);
        googleFeedback.setOnTapListener(new GoogleSignInClickListener(this));

        RelativeLayout facebookButton = view.findViewById(R.id.sign_in_facebook_button);

        TouchFeedbackListener facebookFeedback = new TouchFeedbackListener(facebookButton, true);
        facebookFeedback.setOnTapListener(new FacebookSignInClickListener(this));

        RelativeLayout microsoftButton = view.findViewById(R.id.sign_in_microsoft_button);

        TouchFeedbackListener microsoftFeedback = new TouchFeedbackListener(microsoftButton, true);
        microsoftFeedback.setOnTapListener(new MicrosoftSignInClickListener(this));

        RelativeLayout yahooButton = view.findViewById(R.id.sign_in_yahoo_button);

        TouchFeedbackListener yahooFeedback = new TouchFeedbackListener(yahooButton, true);
        yahooFeedback.setOnTapListener(new YahooSignInClickListener(this));

        TextView forgotPasswordButton = view.findViewById(R.id.forgot_password_button);
        AppUtils.expandTouchArea(getActivity(), forgotPasswordButton, 2);

        TouchFeedbackListener forgotFeedback = new TouchFeedbackListener(forgotPasswordButton, true);
        forgotFeedback.setOnTapListener(new ForgotPasswordClickListener(this));

        RelativeLayout gamesButton = view.findViewById(R.id.sign_in_games_button);

        // Games sign-in is wired only when isSeparateApp is false; otherwise the button is set to
        // GONE.
        if (!AppUtils.isSeparateApp(getActivity())) {
            TouchFeedbackListener gamesFeedback = new TouchFeedbackListener(gamesButton, true);
            gamesFeedback.setOnTapListener(new GamesSignInClickListener(this));
        } else {
            gamesButton.setVisibility(View.GONE);
        }

        RelativeLayout appleButton = view.findViewById(R.id.sign_in_apple_button);

        TouchFeedbackListener appleBtnFeedback = new TouchFeedbackListener(appleButton, true);
        appleBtnFeedback.setOnTapListener(new AppleSignInClickListener(this));

        // When isSeparateApp is true, the apple button gets only a right margin of padding_normal.
        // The cast requires its parent to be a LinearLayout.
        if (getActivity() != null && AppUtils.isSeparateApp(getActivity())) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appleButton.getLayoutParams();
            params.setMargins(0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);

            appleButton.setLayoutParams(params);
        }

        emailEditText = view.findViewById(R.id.email_edit_text);

        if (prefillEmail != null) {
            emailEditText.setText(prefillEmail);
        }

        passwordEditText = view.findViewById(R.id.password_edit_text);

        // Masking from the start keeps the field in step with passwordVisible being false.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordEditText.setOnEditorActionListener(new SignInEditorActionListener(this));

        TextView signInButton = view.findViewById(R.id.sign_in_button);

        TouchFeedbackListener signInFeedback = new TouchFeedbackListener(signInButton, true);
        signInFeedback.setOnTapListener(new SignInClickListener2(this));

        ImageView passwordToggleButton = view.findViewById(R.id.show_hide_pass);
        // The toggle icon itself is passed to its listener so the listener can swap the drawable.
        AppUtils.expandTouchArea(getActivity(), passwordToggleButton, 2);
        TouchFeedbackListener passwordToggleFeedback = new TouchFeedbackListener(passwordToggleButton, true);
        passwordToggleFeedback.setOnTapListener(new PasswordVisibilityListener(this, passwordToggleButton));
    }

    public final void submitSignIn() {
        // Requires an attached activity and both fields bound; otherwise the request is ignored.
        if (getActivity() != null && emailEditText != null && passwordEditText != null) {

            AppUtils.hideKeyboardFromView(getActivity(), emailEditText);

            String email = emailEditText.getText().toString();
            // The email and password are sent exactly as typed, with no trimming.
            String pass = passwordEditText.getText().toString();

            ((AuthActivity) getActivity()).signInWithCredentials(1, email, pass);
        }
    }

    /**
     * These static accessors let PasswordVisibilityListener read and flip the flag and reach the
     * password field.
     */
    public static boolean isPasswordVisible(SignInFragment fragment) {
        return fragment.passwordVisible;
    }

    public static boolean setPasswordVisible(SignInFragment fragment, boolean value) {
        fragment.passwordVisible = value;
        return value;
    }

    public static EditText getPasswordField(SignInFragment fragment) {
        return fragment.passwordEditText;
    }
}
