/*
 * Two-button choice for a finished sign-in: positive passes the AuthResult to
 * forwardSignInSuccess, and negative passes it to forwardSaveUser. Both return false, and
 * MessageDialog decides what that result means.
 */
package app.auth;

import app.dialog.MessageDialog;

public class ConfirmSignInListener implements MessageDialog.ChoiceListener {
    public final AuthActivity owner;
    public final com.google.firebase.auth.AuthResult user;

    public ConfirmSignInListener(AuthActivity owner, com.google.firebase.auth.AuthResult user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public boolean onPositive() {
        AuthActivity.forwardSignInSuccess(owner, user);
        return false;
    }

    @Override
    public boolean onNegative() {
        AuthActivity.forwardSaveUser(owner, user);
        return false;
    }
}
