/*
 * Email and password sign-in screen with social provider buttons and a forgot-password entry.
 * newInstance or newInstanceWithFlag stores the prefilled email and an optional clear flag in the
 * arguments. onViewCreated reads them back, then bindViews finds the views and attaches tap and
 * editor listeners. attemptSignIn sends the typed credentials to the host AuthActivity,
 * showForgotPassword layers a ForgotPasswordFragment on top, and the passwordVisible flag is
 * shared with PasswordToggleListener through the accessors at the end.
 */
package app.performance.ui;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/*
 * A simple {@link Fragment} subclass.
 * Use the {@link SignInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignInFragment extends Fragment {
    /**
     * Argument keys for the prefilled email and the clear-on-start flag; newInstance writes only
     * the first.
     */
    private static final String ARGS_ONE = "sign_in_argument_one";
    private static final String ARGS_TWO = "sign_in_argument_two";

    /**
     * View references are null until bindViews runs.
     */
    public TextView additionalText;
    public EditText emailEdit;
    public EditText passwordEdit;

    /**
     * Copied from the arguments in onViewCreated; stays null or false when the key is absent.
     */
    public String prefilledEmail;
    public boolean passwordVisible = false;
    public boolean clearOnStart = false;

    /**
     * Factory method to create instance of this fragment.
     *
     * @return A new instance of SignInFragment.java
     */
    // Accessors used by the listener classes of this package
    public static void attemptSignInOf(SignInFragment fragment) {
        // Static forwarder to attemptSignIn for callers that hold only a fragment reference.
        fragment.attemptSignIn();
    }

    public static void hideKeyboardOf(SignInFragment fragment) {
        // Forwards to hideKeyboard, which removes the fragment.
        fragment.hideKeyboard();
    }

    /**
     * Only the email goes into the arguments, so clearOnStart keeps its default of false.
     */
    public static SignInFragment newInstance(String prefilledEmail) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGS_ONE, prefilledEmail);

        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * With clearOnStart true, the password field is emptied and the additional text is shown once
     * the view is built.
     */
    public static SignInFragment newInstanceWithFlag(String prefilledEmail, boolean clearOnStart) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGS_ONE, prefilledEmail);
        arguments.putBoolean(ARGS_TWO, clearOnStart);

        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The null checks let this run before the views exist, in which case it changes nothing.
     */
    public void resetFields() {
        if(passwordEdit != null) {
            passwordEdit.setText("");
        }

        if(additionalText != null) {
            additionalText.setVisibility(View.VISIBLE);
        }
    }

    public final void attemptSignIn() {
        // Returns silently when detached or before the fields are bound.
        if (getActivity() == null || emailEdit == null || passwordEdit == null)
            return;

        // The keyboard is hidden before the credentials are read and passed on with the value 4.
        // Empty fields are still submitted.
        AppUtils.hideKeyboardFromView(getActivity(), emailEdit);

        String email = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        ((AuthActivity) getActivity()).signInWithCredentials(4, email, password);
    }

    /**
     * Removes this fragment from the activity through AppUtils.removeFragment.
     */
    public final void hideKeyboard() {
        AppUtils.removeFragment(getActivity(), SignInFragment.this);
    }

    public void showForgotPassword() {
        if (getActivity() == null)
            return;

        // Each call adds a new ForgotPasswordFragment over the existing content instead of
        // replacing it.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        fragmentTransaction.add(R.id.performance_forgot_fragment_container, new ForgotPasswordFragment(), "performance_password_forgot_fragment_tag");
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state, where commit would throw IllegalStateException. The transaction can then be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performance_sign_in_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Arguments are read before bindViews because bindViews uses prefilledEmail to fill the
        // email field.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGS_ONE)) {
                prefilledEmail = arguments.getString(ARGS_ONE);
            }
            if (arguments.containsKey(ARGS_TWO)) {
                clearOnStart = arguments.getBoolean(ARGS_TWO);
            }
        }

        bindViews(v);

        // Runs after bindViews, so resetFields finds the bound views; called earlier, it would
        // find nulls and do nothing.
        if(clearOnStart) {
            resetFields();
        }
    }

    public final void bindViews(View v) {
        RelativeLayout backButton = v.findViewById(R.id.mainLoginBackButton);
        backButton.setOnClickListener(new TriggerSignInClickListener(this));

        TextView forgotPasswordButton = v.findViewById(R.id.forgot_password_button);
        // The forgot-password link and the show/hide icon get an expanded touch area through
        // AppUtils with the value 2.
        AppUtils.expandTouchArea(getActivity(), forgotPasswordButton, 2);
        TouchFeedbackListener tfl = new TouchFeedbackListener(forgotPasswordButton, true);
        tfl.setOnTapListener(new DelayedDisableClickListener(this, forgotPasswordButton));

        additionalText = v.findViewById(R.id.sign_in_additional);

        emailEdit = v.findViewById(R.id.email_edit_text);
        // A null prefill leaves the layout's text as it is.
        if (prefilledEmail != null) {
            emailEdit.setText(prefilledEmail);
        }

        passwordEdit = v.findViewById(R.id.password_edit_text);
        // Starts masked, in step with passwordVisible being false.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnEditorActionListener(new EditorDoneListener(this));

        TextView signInButton = v.findViewById(R.id.sign_in_button);
        tfl = new TouchFeedbackListener(signInButton, true);
        tfl.setOnTapListener(new SubmitClickListener(this));

        ImageView showHideButton = v.findViewById(R.id.show_hide_pass);
        AppUtils.expandTouchArea(getActivity(), showHideButton, 2);
        tfl = new TouchFeedbackListener(showHideButton, true);
        tfl.setOnTapListener(new PasswordToggleListener(this, showHideButton));

        RelativeLayout googleSignInButton = v.findViewById(R.id.sign_in_google_button);
        tfl = new TouchFeedbackListener(googleSignInButton, true);
        tfl.setOnTapListener(new GoogleSignInListener(this));

        RelativeLayout facebookSignInButton = v.findViewById(R.id.sign_in_facebook_button);
        tfl = new TouchFeedbackListener(facebookSignInButton, true);
        tfl.setOnTapListener(new FacebookSignInListener(this));

        RelativeLayout microsoftSignInButton = v.findViewById(R.id.sign_in_microsoft_button);
        tfl = new TouchFeedbackListener(microsoftSignInButton, true);
        tfl.setOnTapListener(new MicrosoftSignInListener(this));

        RelativeLayout yahooSignInButton = v.findViewById(R.id.sign_in_yahoo_button);
        tfl = new TouchFeedbackListener(yahooSignInButton, true);
        tfl.setOnTapListener(new YahooSignInListener(this));

        RelativeLayout googlePlaySignInButton = v.findViewById(R.id.sign_in_games_button);
        // Outside a separate app the games button is wired to NavigateHomeClickListener; inside
        // one it is hidden.
        if (!AppUtils.isSeparateApp(getActivity())) {
            tfl = new TouchFeedbackListener(googlePlaySignInButton, true);
            tfl.setOnTapListener(new NavigateHomeClickListener(this));
        } else {
            googlePlaySignInButton.setVisibility(View.GONE);
        }

        RelativeLayout appleSignInButton = v.findViewById(R.id.sign_in_apple_button);
        tfl = new TouchFeedbackListener(appleSignInButton, true);
        tfl.setOnTapListener(new NavigateAltClickListener(this));
        // When isSeparateApp is true, the same case that hides the games button, the Apple button
        // gets a right margin of padding_normal. The cast requires the button's layout params to
        // be LinearLayout params, or it throws ClassCastException.
        if (getActivity() != null && AppUtils.isSeparateApp(getActivity())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appleSignInButton.getLayoutParams();
            params.setMargins(0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);
            appleSignInButton.setLayoutParams(params);
        }
    }

    /**
     * PasswordToggleListener uses this to switch masking and move the cursor.
     */
    public EditText getPasswordField() {
        return passwordEdit;
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    /**
     * Returns the value just stored, so a caller can set and read in one step.
     */
    public boolean setPasswordVisible(boolean passwordVisible) {
        this.passwordVisible = passwordVisible;
        return passwordVisible;
    }
}
