package app.auth;

import app.dialog.MessageDialog;

import java.security.SecureRandom;

/**
 * MessageDialog.ChoiceListener implementation that only acts on the positive choice,
 * signing in with the email and a generated password.
 */
public class PasswordDialogCallback implements MessageDialog.ChoiceListener {
    public final AuthActivity activity;
    public final String email;

    public PasswordDialogCallback(AuthActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public boolean onPositive() {
        // random password
        byte[] randomBytes = new byte[16];
        new SecureRandom().nextBytes(randomBytes);
        StringBuilder mPwd = new StringBuilder("pass_");
        for (byte randomByte : randomBytes) {
            // "%02x" keeps two digits per byte, so negative bytes print as their low 8 bits.
            mPwd.append(String.format("%02x", randomByte));
        }
        activity.signInWithEmail(email, mPwd.toString());
        // Returning false for both choices leaves the dialog result unconsumed.
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
