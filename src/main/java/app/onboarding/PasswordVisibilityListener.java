/*
 * Toggles the sign-in password between masked and plain text. The visible flag lives on
 * SignInFragment and is read and written through its static helpers, so the flag, the icon and the
 * transformation change together: when visible the field shows the hide icon, and when masked it
 * shows the show icon.
 */
package app.onboarding;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

public class PasswordVisibilityListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment owner;
    public final ImageView toggleIcon;

    public PasswordVisibilityListener(SignInFragment owner, ImageView toggleIcon) {
        this.owner = owner;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public boolean onTap(View view) {
        if (owner.getActivity() != null) {
            boolean currentState = SignInFragment.isPasswordVisible(owner);

            if (currentState) {
                SignInFragment.setPasswordVisible(owner, false);
                toggleIcon.setImageResource(R.drawable.show);
                SignInFragment.getPasswordField(owner).setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                SignInFragment.setPasswordVisible(owner, true);
                toggleIcon.setImageResource(R.drawable.hide);
                SignInFragment.getPasswordField(owner).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            // Puts the cursor after the last character after the toggle, for example at index 8
            // for an 8-character password, so typing continues at the end.
            SignInFragment.getPasswordField(owner).setSelection(SignInFragment.getPasswordField(owner).getText().length());
        }

        return false;
    }
}
