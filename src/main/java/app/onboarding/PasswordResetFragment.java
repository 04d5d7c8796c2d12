/*
 * Inflates the reset page, then connects both the e-mail field's editor action and the reset
 * button to the hosting AuthActivity's e-mail link sign-in. onViewCreated must run before a send,
 * because onResetClicked needs the field it looks up; until then the static method does nothing.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * The onboarding's password reset page, opened from its sign-in page: the typed e-mail gets a reset
 * link; the reset button and the keyboard's Done action send it.
 */
public class PasswordResetFragment extends OnboardingFragment2 implements TouchFeedbackListener.OnTapListener {
    public EditText emailEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performace_password_reset_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupHeader(view, R.string.forgot_password_title);
        emailEditText = view.findViewById(R.id.password_reset_email);
        emailEditText.setOnEditorActionListener(new EditorDoneListener(this));
        new TouchFeedbackListener(view.findViewById(R.id.password_reset), true).setOnTapListener(this);
    }

    @Override
    public boolean onTap(View view) {
        // The tap goes through the static onResetClicked, so its checks on the activity and the
        // field apply here too.
        onResetClicked(this);
        return false;
    }

    public static void onResetClicked(PasswordResetFragment fragment) {
        // The send is skipped when the fragment is detached or its view was never created. The
        // keyboard is hidden before sending. The host is cast to AuthActivity, so any other host
        // would fail the cast.
        if (fragment.getActivity() != null && fragment.emailEditText != null) {
            AppUtils.hideKeyboardFromView(fragment.getActivity(), fragment.emailEditText);
            ((AuthActivity) fragment.getActivity()).signInWithEmailLink(fragment.emailEditText.getText().toString(), false);
        }
    }
}
