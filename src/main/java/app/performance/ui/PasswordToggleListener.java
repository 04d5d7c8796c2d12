/*
 * Toggles password masking in SignInFragment. The visibility flag lives in the fragment, and each
 * tap flips it, swaps the icon and changes the field's transformation method so all three stay in
 * step.
 */
package app.performance.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener instance for toggling password visibility
 * in {@link SignInFragment}.
 */
public class PasswordToggleListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;
    public final ImageView icon;

    public PasswordToggleListener(SignInFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null) {
            // When visible, the field is masked again and the icon switches to the show image;
            // otherwise the text is revealed and the icon switches to the hide image.
            if (fragment.isPasswordVisible()) {
                fragment.setPasswordVisible(false);
                icon.setImageResource(R.drawable.show);
                fragment.getPasswordField().setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                fragment.setPasswordVisible(true);
                icon.setImageResource(R.drawable.hide);
                fragment.getPasswordField().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Places the cursor after the last character once the transformation changes; with
            // eight characters typed the selection index is 8.
            fragment.getPasswordField().setSelection(fragment.getPasswordField().getText().length());
        }
        return false;
    }
}
