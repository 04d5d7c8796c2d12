/*
 * Shows the registration screen. It inflates the register layout and wires the terms text, the
 * email field and tap listeners for the register, have-account and third-party sign-in buttons,
 * handing the sign-in work to the hosting AuthActivity. Email registration reads the typed address
 * and passes it, with a generated password, to signInWithEmail. showSignInFragment slides a
 * SignInFragment into the shared container.
 */
package app.performance.ui;

import android.os.Bundle;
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

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RegisterFragment extends Fragment {
    /**
     * Set in initViews and still null before the view exists, which is why registerWithEmail
     * checks it.
     */
    public EditText emailEditText;

    public RegisterFragment() {
    }

    /**
     * Forwards to the instance method, so it does nothing while the fragment is detached or its
     * view is not built.
     */
    public static void registerWithEmailOf(RegisterFragment fragment) {
        fragment.registerWithEmail();
    }

    public final void registerWithEmail() {
        // The keyboard call and the cast need an attached activity, and that activity must be an
        // AuthActivity or the cast throws; the email comes from the field set in initViews.
        if (this.getActivity() != null && this.emailEditText != null) {
            AppUtils.hideKeyboardFromView(this.getActivity(), this.emailEditText);
            String email = this.emailEditText.getText().toString();
            // The password is "pass_" followed by a random 130-bit number written in base 32, at
            // most 26 digits, and it is built anew on each call.
            String password = "pass_" + new BigInteger(130, new SecureRandom()).toString(32);
            ((AuthActivity)this.getActivity()).signInWithEmail(email, password);
        }

    }

    /**
     * Adds the sign-in screen only when no fragment with the sign-in tag exists, so repeated calls
     * do not stack copies; the email is handed to SignInFragment.newInstance.
     */
    public void showSignInFragment(String email) {
        if (this.getActivity() != null && this.getActivity().getSupportFragmentManager().findFragmentByTag("performance_sign_in_fragment_tag") == null) {
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            // The enter and exit animations must be set before add, or they do not apply to this
            // fragment.
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.add(R.id.performance_sign_fragment_container, SignInFragment.newInstance(email), "performance_sign_in_fragment_tag");
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state, but the change is lost if that saved state is later restored.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.performance_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.initViews(view);
    }

    /**
     * Wires every control of the inflated layout. It runs from onViewCreated, so the views exist
     * and the activity is attached.
     */
    public final void initViews(View view) {
        TextView termsText  = view.findViewById(R.id.terms_policy_login_text);
        // The three format arguments are the terms link, the privacy link and an escaped
        // ampersand, which Html.fromHtml renders as "&".
        Spanned termsSpanned = Html.fromHtml(this.getString(R.string.terms_and_policy_text, new Object[]{"<a href=\"http://www.app.example/eula/\">Terms</a>", "<a href=\"http://www.app.example/privacy-policy/\">Privacy Policy.</a>", "&amp;"}));
        
    	// LinkMovementMethod makes the anchor spans respond to taps; without it the links would
    	// show but not open.
    	termsText.setMovementMethod(LinkMovementMethod.getInstance());
    	termsText.setLinkTextColor(ContextCompat.getColorStateList(this.getActivity(), R.color.black));
        termsText.setText(termsSpanned);
        this.emailEditText = view.findViewById(R.id.register_email_edit_text);
        this.emailEditText.setOnEditorActionListener(new SignInEditorActionListener(this));
        TextView registerButton = view.findViewById(R.id.register_button);
        (new TouchFeedbackListener(registerButton, true)).setOnTapListener(new DebouncedSignInListener(this, registerButton));
    	TextView haveAccountButton = view.findViewById(R.id.register_have_account_button);
    	AppUtils.createTouchDelegate(this.getActivity(), haveAccountButton, 2);
    	(new TouchFeedbackListener(haveAccountButton, true)).setOnTapListener(new DebouncedNavListener(this, haveAccountButton));
        RelativeLayout googleButton = view.findViewById(R.id.sign_in_google_button);
    	(new TouchFeedbackListener(googleButton, true)).setOnTapListener(new RegisterGoogleSignInListener(this));
    	RelativeLayout facebookButton = view.findViewById(R.id.sign_in_facebook_button);
    	(new TouchFeedbackListener(facebookButton, true)).setOnTapListener(new RegisterFacebookSignInListener(this));
    	RelativeLayout microsoftButton = view.findViewById(R.id.sign_in_microsoft_button);
    	(new TouchFeedbackListener(microsoftButton, true)).setOnTapListener(new RegisterMicrosoftSignInListener(this));
    	RelativeLayout yahooButton = view.findViewById(R.id.sign_in_yahoo_button);
    	(new TouchFeedbackListener(yahooButton, true)).setOnTapListener(new RegisterYahooSignInListener(this));
    	RelativeLayout gamesButton = view.findViewById(R.id.sign_in_games_button);
    	// When isSeparateApp is true the games button gets no listener and is set to GONE, which
    	// also frees its space in the row.
    	if (!AppUtils.isSeparateApp(this.getActivity())) {
    		(new TouchFeedbackListener(gamesButton, true)).setOnTapListener(new RegisterPlayGamesSignInListener(this));
    	} else {
    		gamesButton.setVisibility(View.GONE);
    	}

    	RelativeLayout appleButton = view.findViewById(R.id.sign_in_apple_button);
    	(new TouchFeedbackListener(appleButton, true)).setOnTapListener(new RegisterAppleSignInListener(this));
        // Without the games button the apple button gets an end margin
        if (this.getActivity() != null && AppUtils.isSeparateApp(this.getActivity())) {
        	// The cast assumes the apple button's parent is a LinearLayout; setMargins takes left,
        	// top, right and bottom, so only the right side gets padding_normal.
        	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)appleButton.getLayoutParams();
        	layoutParams.setMargins(0, 0, this.getActivity().getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);
        	// Setting the params back makes the view lay out again with the new margin.
        	appleButton.setLayoutParams(layoutParams);
        }

    }

}
