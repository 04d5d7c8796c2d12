/*
 * Confirm handler for the dialog opened by AccountCreateListener. It calls forwardPasswordReset
 * with the parent's owner and its stored email.
 */
package app.auth;

import app.dialog.InfoDialogs;

public class PasswordPromptCallback implements InfoDialogs.InfoCallback {
    public final AccountCreateListener parent;

    public PasswordPromptCallback(AccountCreateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        AuthActivity.forwardPasswordReset(parent.owner, parent.email);
    }
}
